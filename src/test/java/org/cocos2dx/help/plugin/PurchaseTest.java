/*
 * Checks the purchase path from PubPayUseSDk and PubAdjust through GoogleBillingUtil's store to
 * three outputs: the player's toast, the SDKAgent reports and Adjust's events. Each test starts on
 * a store that does not pay and switches it on where a purchase must succeed. Order ids, purchase
 * tokens and unconsumed orders are read back through GoogleBillingUtil's listeners. Adjust tokens
 * are compared in recorded order once adjustEvents has waited for them.
 */
package org.cocos2dx.help.plugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;

import org.cocos2dx.cpp.AppTestSupport;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PurchaseTest extends AppTestSupport {
    /**
     * The product id most tests buy; the tests expect it to be priced at 4.99 USD.
     */
    static final String SKU = "g7_tfaa011908001.coins.0499";

    @Test
    public void buyingOnAPayingStoreTellsThePlayerAndTracksTheVerifiedPurchase() {
        DreamPub.is_current_level = "12";
        DreamPub.is_current_model = "normal";
        DreamPub.is_current_level_version = "3";
        GoogleBillingUtil.setStorePays(true);

        activity.pub_pay.of_buy(SKU);

        // This text comes from AppActivity.buyItemOk, which fills the buy_item_ok resource with
        // the SKU.
        assertEquals("Bought " + SKU, ShadowToast.getTextOfLatestToast());
        List<String> reports = sdkAgentEvents();
        assertEquals(2, reports.size());
        // The first report is the unverified purchase and carries the level, mode and resource
        // version set above; the second is the verified one and carries the price.
        assertContains(reports.get(0), "qx_game_level", "u_event=buy_without_verified", "u_level=12", "u_model=normal",
                "u_resource_ver=3", "u_good_id=" + SKU, "u_google_order_id=GPA.");
        // The order id is pulled out of the first report so that the second must carry the same
        // one.
        String orderId = reports.get(0).replaceAll(".*u_google_order_id=([^,}]*).*", "$1");
        assertContains(reports.get(1), "u_event=buy_verified", "u_price=4.99", "u_currency=USD",
                "u_google_order_id=" + orderId);
        // Waits for the revenue event first; adjustEvents then checks the whole order of tokens.
        Map<String, String> revenue = adjustEvent("pubid");
        assertEquals(4.99, Double.parseDouble(revenue.get("revenue")), 0.0001);
        assertEquals("USD", revenue.get("currency"));
        assertEquals(Arrays.asList("pubid", "2kerrw", "y0r988"), adjustEvents());
    }

    @Test
    public void buyingOnTheUnpaidStoreOrAnUnsoldProductFails() {
        activity.pub_pay.of_buy(SKU);
        assertEquals("The purchase failed", ShadowToast.getTextOfLatestToast());

        GoogleBillingUtil.setStorePays(true);
        // A product the store does not sell fails as well, and neither failure reports anything to
        // SDKAgent or Adjust.
        activity.pub_pay.of_buy("g7_tfaa011908001.coins.0001");

        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("The purchase failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sdkAgentEvents().size());
        assertEquals(0, adjustEvents().size());
    }

    @Test
    public void aPurchaseReportedAsNullCancelledOrPendingFails() {
        // The three outcomes are called on the listener directly, without the store, and each one
        // shows the failure toast.
        activity.pub_pay.onPurchaseFinishedListener.onPurchaseCompleted(1, null);
        activity.pub_pay.onPurchaseFinishedListener.onPurchaseCanceled();
        activity.pub_pay.onPurchaseFinishedListener.onPurchasePending(1, null);

        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("The purchase failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseLeftUnconsumedIsConsumedWhenTheNextStartRuns() {
        GoogleBillingUtil.setStorePays(true);
        // With auto-consume off, the order stays unconsumed until the start run by the relaunch
        // consumes it.
        GoogleBillingUtil.getInstance().setAutoConsumeAsync(false);
        activity.pub_pay.of_buy(SKU);
        assertEquals(1, unconsumed().size());

        launch();

        assertEquals(0, unconsumed().size());
    }

    @Test
    public void verifyingAGoogleOrderThroughAdjust() {
        Purchase purchase = madeByTheStore();

        DreamPub._adjust.of_verify(purchase.getOrderId(), SKU, purchase.getPurchaseToken(), "payload");
        // A token the store issued and one it did not; each first gives an unverified report.
        DreamPub._adjust.of_verify(purchase.getOrderId(), SKU, "not-issued", "payload");

        assertEquals(2, sdkAgentEvents().size());
        assertContains(sdkAgentEvents().get(0), "u_event=buy_without_verified", "u_google_order_id=" + purchase.getOrderId());
        assertContains(sdkAgentEvents().get(1), "u_event=buy_without_verified");
        // Only the two unverified reports exist before the wait. The verified report for the
        // issued token arrives asynchronously, so it is checked after adjustEvents has drained
        // Adjust's work.
        assertEquals(Arrays.asList("pubid", "2kerrw", "y0r988"), adjustEvents());
        assertEquals(3, sdkAgentEvents().size());
        assertContains(sdkAgentEvents().get(2), "u_event=buy_verified", "u_price=4.99");
    }

    @Test
    public void theVerifiedPurchaseCountSurvivesARestart() {
        DreamPub._adjust.of_track_moneypay("o1", SKU);
        DreamPub._adjust.of_track_moneypay("o2", SKU);
        launch();
        DreamPub._adjust.of_track_moneypay("o3", SKU);
        // The count lives in preferences and so survives the relaunch; storing 14 makes o15 the
        // fifteenth verified purchase. The first three purchases each send a different middle
        // token, while the fifteenth and sixteenth send the same one.
        activity.getSharedPreferences("pub_adjust_count", Context.MODE_PRIVATE).edit().putLong("paymoney_count", 14).commit();
        DreamPub._adjust.of_track_moneypay("o15", SKU);
        DreamPub._adjust.of_track_moneypay("o16", SKU);

        List<String> events = adjustEvents();
        assertEquals(Arrays.asList("pubid", "2kerrw", "y0r988", "pubid", "y5eyil", "y0r988", "pubid", "ofxhgk", "y0r988",
                "pubid", "ov4t75", "y0r988", "pubid", "ov4t75", "y0r988"), events);
    }

    @Test
    public void anEmptyOrUnlistedGoodIdSendsNothingAndCountsNothing() {
        DreamPub._adjust.of_track_moneypay("o1", "");
        DreamPub._adjust.of_track_moneypay("o2", "g7_tfaa011908001.coins.0001");
        // Tracking a product id as an event name sends nothing either.
        DreamPub._adjust.of_track(SKU);

        assertEquals(0, adjustEvents().size());
        assertEquals(0, sdkAgentEvents().size());
        assertEquals(0, activity.getSharedPreferences("pub_adjust_count", Context.MODE_PRIVATE).getLong("paymoney_count", 0));
    }

    @Test
    public void buyNamesComeFromTheProductId() {
        // A known product id maps to its buy name, and an unknown pack gives an empty string.
        assertEquals("buycoinpack3", DreamPub._adjust.of_get_buy_name_by_purchaseid("g7_tfaa011908001.coinspack3.5999"));
        assertEquals("", DreamPub._adjust.of_get_buy_name_by_purchaseid("g7_tfaa011908001.coinspack9.5999"));
    }

    private Purchase madeByTheStore() {
        final List<Purchase> made = new ArrayList<Purchase>();
        GoogleBillingUtil.setStorePays(true);
        // The purchase is read right after purchaseInApp returns, which relies on this store
        // calling the listener before it returns.
        GoogleBillingUtil.getInstance().setOnPurchaseFinishedListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {
            public void onPurchaseCompleted(int type, Purchase purchase) {
                made.add(purchase);
            }

            public void onPurchaseError(String error) {
            }

            public void onPurchaseFailed(int code) {
            }

            public void onPurchaseCanceled() {
            }

            public void onPurchasePending(int type, Purchase purchase) {
            }
        });
        GoogleBillingUtil.getInstance().purchaseInApp(activity, SKU);
        return made.get(0);
    }

    private List<GooglePurchase> unconsumed() {
        final List<GooglePurchase> found = new ArrayList<GooglePurchase>();
        // As with madeByTheStore, the list is read straight away, so the store must answer the
        // query before queryUnConsumeOrders returns.
        GoogleBillingUtil.getInstance().setOnQueryUnConsumeOrderListener(new GoogleBillingUtil.OnQueryUnConsumeOrderListener() {
            public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases) {
                found.addAll(purchases);
            }

            public void onQueryUnConsumeFail(int responseCode, String debugMessage) {
            }
        });
        GoogleBillingUtil.getInstance().queryUnConsumeOrders(activity);
        return found;
    }
}
