// Stand-in for Google Mobile Ads, which no registry here serves: only the members AndroidLauncher calls.
// No ad ever fills; see README, "Stand-ins".
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/** The native-ad template of layouts layout7/layout8; with no ad it stays empty. */
public class TemplateView extends FrameLayout {
    private NativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
