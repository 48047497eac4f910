package com.yifants.sdk.purchase;

import android.content.Context;

import com.android.billingclient.api.Purchase;

/**
 * Stand-in for the billing wrapper's server-side purchase check: a purchase passes when the store
 * stand-in made it, with the same order id, SKU and token.
 */
public class VerifyPurchaseUtil {

    public interface OnVerifyPurchaseListener {
        void onVerifyError(int type, GooglePurchase purchase);

        void onVerifyFinish(GooglePurchase purchase);
    }

    private static VerifyPurchaseUtil instance;
    private OnVerifyPurchaseListener onVerifyPurchaseListener;

    public static synchronized VerifyPurchaseUtil getInstance() {
        if (instance == null) {
            instance = new VerifyPurchaseUtil();
        }
        return instance;
    }

    // The check answers at once, so there is no time to limit and nothing to set up.
    public void setMaxVerifyTime(int times) {
    }

    public void build(Context context) {
    }

    public void setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        onVerifyPurchaseListener = listener;
    }

    public void verifyPurchase(int type, Purchase purchase, String payload) {
        Purchase made = GoogleBillingUtil.getInstance().findPurchase(purchase.getSku(), purchase.getPurchaseToken());
        GooglePurchase googlePurchase = new GooglePurchase(purchase);
        if (made != null && made.getOrderId().equals(purchase.getOrderId())) {
            onVerifyPurchaseListener.onVerifyFinish(googlePurchase);
        } else {
            onVerifyPurchaseListener.onVerifyError(type, googlePurchase);
        }
    }
}
