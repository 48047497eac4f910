package com.yifants.sdk.purchase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the publisher's Google Play billing wrapper. There is no store here, so it answers
 * unpaid: a purchase fails unless a test's own call to setStorePays(true) lets the store pay. It
 * keeps the paid purchases until they are consumed, and every purchase it made, which the
 * verification stand-ins check against.
 */
public class GoogleBillingUtil {

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupError();

        void onSetupFail(int errorCode);
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> details);

        void onQueryError();

        void onQueryFail(int responseCode, String skuType, List<SkuDetails> details);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases);

        void onQueryUnConsumeFail(int responseCode, String debugMessage);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int type, Purchase purchase);

        void onPurchaseError(String error);

        void onPurchaseFailed(int code);

        void onPurchaseCanceled();

        void onPurchasePending(int type, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String debugMessage);

        void onConsumeFail(int code, String errorMsg);

        void onSkuNotOwned(String sku);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchases);
    }

    private static final String TAG = "GoogleBillingUtil";
    private static final int TYPE_INAPP = 1;
    private static final int RESPONSE_OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;

    private static GoogleBillingUtil instance;
    private static boolean storePays = false;

    private final List<Purchase> made = new ArrayList<Purchase>();
    private final List<Purchase> unconsumed = new ArrayList<Purchase>();
    private List<String> inAppSkus = new ArrayList<String>();
    private boolean debug;
    private boolean autoConsume;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;

    public static synchronized GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    /**
     * Only a test's own call sets the store to pay.
     */
    public static void setStorePays(boolean pays) {
        storePays = pays;
    }

    public void setDebugAble(boolean debugAble) {
        debug = debugAble;
    }

    public void setInAppSKUS(String[] skus) {
        inAppSkus = Arrays.asList(skus);
    }

    // The store stand-in sells no subscriptions, lists no product details and keeps no history.
    public void setSubsSKUS(String[] skus) {
    }

    public void setOnQueryFinishedListener(OnQueryFinishedListener listener) {
    }

    public void setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
    }

    public void setAutoConsumeAsync(boolean autoConsumeAsync) {
        autoConsume = autoConsumeAsync;
    }

    public void setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
    }

    public void setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        onQueryUnConsumeOrderListener = listener;
    }

    public void setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
    }

    public void setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        onConsumeFinishedListener = listener;
    }

    public void build(Context context) {
        log("setup finished");
        // Setup succeeds at once, on the caller's thread, in this stub, whereas Play Billing's
        // client connects asynchronously and reports the result later through a callback.
        onStartSetupFinishedListener.onSetupSuccess();
    }

    public synchronized void queryUnConsumeOrders(Context context) {
        List<GooglePurchase> purchases = new ArrayList<GooglePurchase>();
        for (Purchase purchase : unconsumed) {
            purchases.add(new GooglePurchase(purchase));
        }
        log("unconsumed purchases: " + purchases.size());
        onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess(RESPONSE_OK, purchases);
    }

    public synchronized void purchaseInApp(Activity activity, String sku) {
        if (!inAppSkus.contains(sku)) {
            onPurchaseFinishedListener.onPurchaseError("not an in-app product: " + sku);
            return;
        }
        if (!storePays) {
            log("unpaid: " + sku);
            onPurchaseFinishedListener.onPurchaseFailed(BILLING_UNAVAILABLE);
            return;
        }
        Purchase purchase;
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("purchaseToken", UUID.randomUUID().toString());
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            onPurchaseFinishedListener.onPurchaseError(e.toString());
            return;
        }
        made.add(purchase);
        unconsumed.add(purchase);
        log("paid: " + purchase.getOriginalJson());
        onPurchaseFinishedListener.onPurchaseCompleted(TYPE_INAPP, purchase);
        if (autoConsume) {
            consumeAsync(purchase.getPurchaseToken());
        }
    }

    public synchronized void consumeAsync(String purchaseToken) {
        for (Purchase purchase : unconsumed) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                unconsumed.remove(purchase);
                log("consumed: " + purchaseToken);
                // Consuming answers on the caller's thread here, whereas Play Billing's
                // consumeAsync reports its result later through its listener.
                onConsumeFinishedListener.onConsumeSuccess("consumed " + purchaseToken);
                return;
            }
        }
        onConsumeFinishedListener.onSkuNotOwned(purchaseToken);
    }

    /**
     * The purchase that this store made of the SKU with the token, or null.
     */
    public synchronized Purchase findPurchase(String sku, String purchaseToken) {
        for (Purchase purchase : made) {
            if (purchase.getSku().equals(sku) && purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
