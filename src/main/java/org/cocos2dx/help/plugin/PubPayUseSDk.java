/*
 * Connects the game's in-app purchases to the Google Play billing helper and a
 * purchase-verification helper, then reports results back to AppActivity and to analytics. The
 * constructor builds every callback first, registers them on both helper singletons, and only then
 * builds the helpers, so no callback can fire before it is attached. A purchase starts in of_buy.
 * It returns through onPurchaseCompleted, which tells the game, logs an unverified analytics event
 * and starts verification. onVerifyFinish then tracks the paid order through DreamPub._adjust. On
 * setup success, purchases the store still holds unconsumed are consumed.
 */
package org.cocos2dx.help.plugin;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.gameanalytics.sdk.GameAnalytics;
import com.gameone.one.SDKAgent;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.cpp.AppActivity;

public class PubPayUseSDk {

    /**
     * Product ids handed to the billing helper through setInAppSKUS before build, so the helper
     * knows which in-app products it handles.
     */
    private String[] inAppSKUS = new String[] {
            "g7_tfaa011908001.coins.0099",
            "g7_tfaa011908001.coins.0499",
            "g7_tfaa011908001.coins.0999",
            "g7_tfaa011908001.coins.1999",
            "g7_tfaa011908001.coins.4999",
            "g7_tfaa011908001.coins.9999",
            "g7_tfaa011908001.starterpack.0099",
            "g7_tfaa011908001.salespack1.0499",
            "g7_tfaa011908001.salespack2.1999",
            "g7_tfaa011908001.salespack3.4999",
            "g7_tfaa011908001.adsremove.0099",
            "g7_tfaa011908001.coinspack1.0799",
            "g7_tfaa011908001.coinspack2.1699",
            "g7_tfaa011908001.coinspack3.5999",
            "g7_tfaa011908001.coinspack4.0199",
            "g7_tfaa011908001.coinspack5.0399",
            "g7_tfaa011908001.coinspack6.2499",
            "g7_tfaa011908001.coinspack7.3999",
            "g7_tfaa011908001.coinspack8.8999",
    };

    /**
     * Stays empty, so no subscription products are registered with the billing helper.
     */
    private String[] subsSKUS = new String[] {
    };

    private String BASE64KEY = "YOUR_BASE64_PUBLIC_KEY";


    /**
     * Each listener field is assigned in the constructor before the try block registers it, so
     * none is null when passed to a setter.
     */
    GoogleBillingUtil.OnStartSetupFinishedListener onStartSetupFinishedListener;
    GoogleBillingUtil.OnQueryFinishedListener onQueryFinishedListener;
    GoogleBillingUtil.OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener;
    GoogleBillingUtil.OnPurchaseFinishedListener onPurchaseFinishedListener;
    GoogleBillingUtil.OnConsumeFinishedListener onConsumeFinishedListener;
    GoogleBillingUtil.OnQueryHistoryQurchaseListener onQueryHistoryQurchaseListener;
    VerifyPurchaseUtil.OnVerifyPurchaseListener onVerifyPurchaseListener;
    private AppActivity activity;

    /**
     * The activity is kept for later billing calls such as purchaseInApp and queryUnConsumeOrders;
     * the same object is passed to both helpers' build.
     */
    public PubPayUseSDk(final AppActivity activity){
        onPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {

            @Override
            public void onPurchaseCompleted(int type, Purchase purchase) {

                try{
                    // A completed result with no Purchase is treated as a failed buy, and neither
                    // analytics nor verification runs.
                    if(purchase == null)
                    {
                        AppActivity.buyItemFail();
                        Log.d("XXXXX","XXXXX onPurchaseSuccess purchase == null ");
                        return ;
                    }
                    // The game is told of success before reporting and verification, so it does
                    // not wait for the verification result.
                    AppActivity.buyItemOk(purchase.getSku());

                    // 数据上报---没有验证
                    of_data_commit_without_verify(purchase);

                    // Builds the extra text sent with verification as model and level joined by a
                    // comma, for example model "m" and level "5" give "m,5".
                    StringBuilder buffer = new StringBuilder();
                    buffer.append(DreamPub.is_current_model);
                    buffer.append(",");
                    buffer.append(DreamPub.is_current_level);
                    String paySecretInfo = buffer.toString();
                    VerifyPurchaseUtil.getInstance().verifyPurchase(type, purchase,paySecretInfo);

                    Log.d("XXXXX","XXXXX onPurchaseSuccess "+purchase.getSku());

                }catch (Exception e)
                {
                    AppActivity.buyItemFail();
                    Log.d("XXXXX","XXXXX onPurchaseSuccess  Exception "+e.toString());
                }

            }

            @Override
            public void onPurchaseError(String error) {
                AppActivity.buyItemFail();
                if (error == null) {
                    error = "null";
                }
                Log.d("XXXXX","XXXXX onPurchaseError "+error);
            }

            @Override
            public void onPurchaseFailed(int code) {
                AppActivity.buyItemFail();
                Log.d("XXXXX","XXXXX onPurchaseFail "+code);
            }

            @Override
            public void onPurchaseCanceled() {
                AppActivity.buyItemFail();
                Log.d("XXXXX","XXXXX onPurchaseCanceled ");
            }

            @Override
            public void onPurchasePending(int type, Purchase purchase) {
                AppActivity.buyItemFail();
                Log.d("XXXXX","XXXXX onPurchasePending ");
            }
        };

        // Verification results only log and track; they never call back into AppActivity, so the
        // game's success or failure state comes only from the purchase listener.
        onVerifyPurchaseListener = new VerifyPurchaseUtil.OnVerifyPurchaseListener() {
                                       @Override
                                       public void onVerifyError(int type, GooglePurchase purchase) {
                                           Log.d("XXXXX","XXXXX onVerifyError ");
                                       }

                                       @Override
                                       public void onVerifyFinish(GooglePurchase purchase) {
                                           Log.d("XXXXX","XXXXX onVerifyFinish ");
                                           try
                                           {
                                               // The verified order id and product id go to
                                               // DreamPub._adjust; any exception there is caught
                                               // and logged so it cannot escape the callback.
                                               String order_id = purchase.getOrderId();
                                               String id = purchase.getProductId();
                                               DreamPub._adjust.of_track_moneypay(order_id,id);
                                           }
                                           catch (Exception e)
                                           {
                                               Log.d("XXXXX","XXXXX onVerifyFinish "+e.toString());
                                           }

                                       }
                                   };

        onStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
            @Override
            public void onSetupSuccess() {
                try
                {
                    // Once billing is connected, asks for purchases left unconsumed; the result
                    // arrives in onQueryUnConsumeSuccess below. It uses the activity field, which
                    // the constructor set before build.
                    GoogleBillingUtil.getInstance().queryUnConsumeOrders(PubPayUseSDk.this.activity);
                    Log.d("XXXXX","XXXXX onStartSetupFinishedListener.onSetupSuccess");
                }
                catch (Exception e)
                {
                    Log.d("XXXXX","XXXXX onStartSetupFinishedListener.onSetupSuccess Exception"+e.toString());
                }
            }

            @Override
            public void onSetupError() {
                Log.d("XXXXX","XXXXX onStartSetupFinishedListener.onSetupError");
            }

            @Override
            public void onSetupFail(int errorCode) {
                Log.d("XXXXX","XXXXX onStartSetupFinishedListener.onSetupFail"+errorCode);
            }
        };

        onQueryFinishedListener = new GoogleBillingUtil.OnQueryFinishedListener() {
            @Override
            public void onQuerySuccess(String sku, List<SkuDetails> details) {

            }

            @Override
            public void onQueryError() {

            }

            @Override
            public void onQueryFail(int responseCode, String skuType, List<SkuDetails> details) {

            }
        };

        onQueryUnConsumeOrderListener = new GoogleBillingUtil.OnQueryUnConsumeOrderListener() {
            @Override
            public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases) {
                // A null list means nothing to consume and is not an error.
                if (purchases == null) {
                    return;
                }
                try
                {
                    for (int i = 0;i<purchases.size();i++)
                    {
                        GooglePurchase googlePurchase = purchases.get(i);
                        // Each leftover purchase is consumed by its token; results come back to
                        // onConsumeFinishedListener. One exception stops the rest of the loop,
                        // since the try wraps the whole loop.
                        GoogleBillingUtil.getInstance().consumeAsync(googlePurchase.getPurchaseToken());
                    }
                    Log.d("XXXXX","XXXXX onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess");
                }
                catch (Exception e)
                {
                    Log.d("XXXXX","XXXXX onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess Exception"+e.toString());
                }
            }

            @Override
            public void onQueryUnConsumeFail(int resultCode, String debugMessage) {

            }
        };

        onConsumeFinishedListener = new GoogleBillingUtil.OnConsumeFinishedListener() {
            @Override
            public void onConsumeSuccess(String debugMessage) {
                if (debugMessage == null) {
                    debugMessage = "null";
                }
                Log.d("XXXXX","XXXXX onConsumeFinishedListener.onConsumeSuccess "+debugMessage);
            }

            @Override
            public void onConsumeFail(int code, String errorMsg) {
                if (errorMsg == null) {
                    errorMsg = "null";
                }
                Log.d("XXXXX","XXXXX onConsumeFinishedListener.onConsumeFail "+code+" "+errorMsg);
            }

            @Override
            public void onSkuNotOwned(String sku) {
                if (sku == null) {
                    sku = "null";
                }
                Log.d("XXXXX","XXXXX onConsumeFinishedListener.onSkuNotOwned "+sku);
            }
        };


        onQueryHistoryQurchaseListener = new GoogleBillingUtil.OnQueryHistoryQurchaseListener() {
            @Override
            public void onPurchaseHistoryResponse(String skutype, int responseCode, List<Purchase> purchases) {

            }
        };

        try {
            // Assigned before either build so that onSetupSuccess, which may run after build,
            // reads a non-null activity.
            this.activity = activity;
            VerifyPurchaseUtil verifyPurchaseUtil = VerifyPurchaseUtil.getInstance();
            verifyPurchaseUtil.setMaxVerifyTime(15);
            // The verify listener must be attached before build so that results from
            // verifyPurchase reach onVerifyPurchaseListener.
            verifyPurchaseUtil.setOnVerifyPurchaseListener(onVerifyPurchaseListener);
            verifyPurchaseUtil.build(activity);

            GoogleBillingUtil googleBillingUtil = GoogleBillingUtil.getInstance();
            googleBillingUtil.setDebugAble(true);
            googleBillingUtil.setInAppSKUS(inAppSKUS);
            googleBillingUtil.setSubsSKUS(subsSKUS);
            // With auto-consume on, the helper consumes bought items itself, so consumables can be
            // bought again.
            googleBillingUtil.setAutoConsumeAsync(true);
            googleBillingUtil.setOnStartSetupFinishedListener(onStartSetupFinishedListener);
            googleBillingUtil.setOnQueryFinishedListener(onQueryFinishedListener);
            googleBillingUtil.setOnQueryUnConsumeOrderListener(onQueryUnConsumeOrderListener);
            googleBillingUtil.setOnPurchaseFinishedListener(onPurchaseFinishedListener);
            googleBillingUtil.setOnConsumeFinishedListener(onConsumeFinishedListener);
            googleBillingUtil.setOnQueryHistoryQurchaseListener(onQueryHistoryQurchaseListener);

            // Build runs last, after every SKU list and listener is set. An exception anywhere in
            // this block is only printed, which leaves billing partly configured.
            googleBillingUtil.build(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 发送游戏打点
    private void of_send_gameanalysis_purchase(Purchase purchase)
    {
        // Looks up the purchase's SKU in DreamPub._adjust to get an event name, then that event's
        // price, and sends a GameAnalytics business event with the store receipt and signature.
        try
        {
            String buy_name = DreamPub._adjust.of_get_buy_name_by_purchaseid(purchase.getSku());
            PubAdjust.PubAdjustEvent ev = DreamPub._adjust.of_get_by_id(buy_name);

            // A SKU with no matching event sends nothing.
            if(ev == null)
            {
                return;
            }

            // The dollar price is turned into whole cents by multiplying by 100 and casting to
            // int, which drops any fraction; for example 1.5 becomes 150.
            GameAnalytics.addBusinessEventWithCurrency("USD",(int)(ev.money_dollar*100.0),"MONEY", purchase.getSku(), "BUY", purchase.getOriginalJson(), "google_play", purchase.getSignature());
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void of_buy(String id)
    {
        Log.d("XXXXX","XXXXX GoogleBillingUtil.getInstance().purchaseInApp  id =  "+id);
        try
        {

            // Starts the store purchase flow for the given id; the outcome arrives asynchronously
            // through onPurchaseFinishedListener, not as a return value.
            GoogleBillingUtil.getInstance().purchaseInApp(activity, id);
        }
        catch (Exception e)
        {
            // Only a synchronous exception is reported here; store errors and cancels go through
            // the listener's error, failed and canceled callbacks.
            AppActivity.buyItemFail();
            Log.d("XXXXX","XXXXX GoogleBillingUtil.getInstance().exception    "+e.toString());
        }
    }

    /**
     * 购买码 --数据上报---没有验证
     * @param purchase
     */
    void of_data_commit_without_verify(Purchase purchase)
    {
        // Sends a "qx_game_level" event to SDKAgent with the current level, model, resource
        // version, SKU and Google order id, before any verification.
        try
        {
            // ConcurrentHashMap rejects null values, so if any DreamPub field or the order id is
            // null, put throws NullPointerException and the event is not sent.
            ConcurrentHashMap<String, String> map1 = new ConcurrentHashMap<>();
            map1.put("u_event","buy_without_verified");
            map1.put("u_level",DreamPub.is_current_level);
            map1.put("u_model",DreamPub.is_current_model);
            map1.put("u_resource_ver",DreamPub.is_current_level_version);
            map1.put("u_good_id",purchase.getSku());
            map1.put("u_google_order_id",purchase.getOrderId());

            Log.d("XXXXX","XXXXX buy_without_verified   is_current_level="+DreamPub.is_current_level+"  is_current_model ="+DreamPub.is_current_model+" is_current_level_version = "+DreamPub.is_current_level_version);

            SDKAgent.trackEvent("qx_game_level",map1);

            Log.d("XXXXX","XXXXX  buy_without_verified succ  SDKAgent.trackEvent( "+"qx_game_level"+" map1.length = "+map1.size()+"    orderid = "+purchase.getOrderId()+"  goodid="+purchase.getSku());
            return ;
        }
        catch (Exception e)
        {
            // Failures are only logged; the caller, onPurchaseCompleted, goes on to verification
            // either way.
            e.printStackTrace();
            Log.d("XXXXX","XXXXX buy_without_verified error SDKAgent.trackEvent   Exception");
            return;
        }
    }
}
