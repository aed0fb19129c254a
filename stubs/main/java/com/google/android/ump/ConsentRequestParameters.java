// Stand-in for the User Messaging Platform (consent), which no registry here serves: only the members
// AndroidLauncher calls. The consent update succeeds with no form to show; see README, "Stand-ins".
package com.google.android.ump;

public class ConsentRequestParameters {
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
