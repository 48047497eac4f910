package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

/**
 * Stand-in for the billing wrapper's purchase record, as its listeners report it.
 */
public class GooglePurchase {
    private final Purchase purchase;

    GooglePurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getOrderId() {
        return purchase.getOrderId();
    }

    public String getProductId() {
        return purchase.getSku();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }
}
