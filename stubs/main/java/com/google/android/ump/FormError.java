// Stand-in for the User Messaging Platform (consent), which no registry here serves: only the members
// AndroidLauncher calls. The consent update succeeds with no form to show; see README, "Stand-ins".
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
