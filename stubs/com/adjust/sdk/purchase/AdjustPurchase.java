package com.adjust.sdk.purchase;

import android.os.Handler;
import android.os.Looper;

import com.yifants.sdk.purchase.GoogleBillingUtil;

/**
 * Stand-in for Adjust's purchase-verification service, which no registry serves. A purchase
 * passes when the store stand-in made one of that SKU with that token. The answer comes later on
 * the main thread, as a service's would.
 */
public class AdjustPurchase {

    public static void verifyPurchase(String sku, String purchaseToken, String developerPayload,
            final OnADJPVerificationFinished callback) {
        final ADJPVerificationInfo info;
        if (sku == null || sku.isEmpty() || purchaseToken == null || purchaseToken.isEmpty()) {
            info = new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStateUnknown, "sku or token is empty");
        } else if (GoogleBillingUtil.getInstance().findPurchase(sku, purchaseToken) != null) {
            info = new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStatePassed, "purchase verified");
        } else {
            info = new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStateFailed, "no such purchase");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVerificationFinished(info);
            }
        });
    }
}
