// Stand-in for Google Mobile Ads, which no registry here serves: only the members AndroidLauncher calls.
// No ad ever fills; see README, "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view: loadAd finds no ad, so it shows nothing. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
