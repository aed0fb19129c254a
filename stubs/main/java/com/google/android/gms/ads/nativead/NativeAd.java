// Stand-in for Google Mobile Ads, which no registry here serves: only the members AndroidLauncher calls.
// No ad ever fills; see README, "Stand-ins".
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
