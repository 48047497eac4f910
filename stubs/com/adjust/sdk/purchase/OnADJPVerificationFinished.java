package com.adjust.sdk.purchase;

/**
 * Stand-in for Adjust's purchase-verification callback.
 */
public interface OnADJPVerificationFinished {
    void onVerificationFinished(ADJPVerificationInfo info);
}
