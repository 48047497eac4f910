package com.adjust.sdk.purchase;

/**
 * Stand-in for Adjust's purchase-verification answer: its state and message.
 */
public class ADJPVerificationInfo {
    private final ADJPVerificationState verificationState;
    private final String message;

    ADJPVerificationInfo(ADJPVerificationState verificationState, String message) {
        this.verificationState = verificationState;
        this.message = message;
    }

    public ADJPVerificationState getVerificationState() {
        return verificationState;
    }

    public String getMessage() {
        return message;
    }
}
