// Stand-in for Google Mobile Ads, which no registry here serves: only the members AndroidLauncher calls.
// No ad ever fills; see README, "Stand-ins".
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code of a request that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
