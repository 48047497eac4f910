package com.adjust.sdk.purchase;

/**
 * Stand-in for Adjust's purchase-verification outcome; that package is served under no name.
 */
public enum ADJPVerificationState {
    ADJPVerificationStatePassed,
    ADJPVerificationStateFailed,
    ADJPVerificationStateUnknown
}
