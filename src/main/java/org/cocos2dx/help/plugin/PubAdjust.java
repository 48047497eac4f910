/*
 * Reports in-app purchases to the Adjust SDK and to SDKAgent. A fixed in-memory table maps each
 * product id and each paid-purchase counter name to an Adjust event token and a dollar price.
 * of_verify reports an unverified purchase event at once, then asks AdjustPurchase to verify the
 * receipt. Only a passed verification reaches of_track_moneypay, which passes the price to
 * DreamPub, bumps a purchase counter kept in SharedPreferences, fires the matching counter events
 * through of_track and reports a verified purchase event. The constructor fills the table, so
 * lookups work as soon as an instance exists.
 */
package org.cocos2dx.help.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.gameone.one.SDKAgent;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PubAdjust {
    /**
     * Supplies the SharedPreferences store used for the purchase counter; it is set once in the
     * constructor.
     */
    Activity _activity;

    /**
     * Inner (non-static) row of the lookup table: name is the key matched by of_get_by_id,
     * adjust_id is the Adjust event token, and money_dollar is the price, which is zero for
     * counter rows.
     */
    public class PubAdjustEvent {

        public PubAdjustEvent(String as_name, String as_adjust_id,double ad_money_dollar)  {
            this.name = as_name;
            this.adjust_id = as_adjust_id;
            this.money_dollar = ad_money_dollar;
        }
        public String name;
        public String adjust_id;
        public double money_dollar;
    };

    /**
     * Filled by of_init_data; order matters only in that of_get_by_id returns the first matching
     * row.
     */
    ArrayList<PubAdjustEvent> list_events = new ArrayList<PubAdjustEvent>();
    /**
     * Scans the rows in order and compares as_id to each name ignoring case, so "MONEY_PAY_3"
     * finds "money_pay_3". Returns null when nothing matches, including when as_id is null, since
     * equalsIgnoreCase(null) is false.
     */
    public PubAdjustEvent of_get_by_id(String as_id)
    {
        for(int i=0;i<list_events.size();i++)
        {
            if (list_events.get(i).name.equalsIgnoreCase(as_id)) return list_events.get(i);
        }
        return null;
    }
    /**
     * Maps a product id, ignoring case, to a short buy name, e.g. the coins.0499 id gives
     * "buy0499". The checks are independent and the ids distinct, so at most one assigns. Returns
     * "" for an unknown id; as_purchaseid must not be null.
     */
    public String of_get_buy_name_by_purchaseid(String as_purchaseid)
    {
        String v_name = "";

        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coins.0099")) v_name = "buy0099";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coins.0499")) v_name = "buy0499";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coins.0999")) v_name = "buy0999";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coins.1999")) v_name = "buy1999";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coins.4999")) v_name = "buy4999";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coins.9999")) v_name = "buy9999";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.adsremove.0099")) v_name = "buynoad";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.starterpack.0099")) v_name = "buygiftnew";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.salespack1.0499")) v_name = "buydiscount1";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.salespack2.1999")) v_name = "buydiscount2";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.salespack3.4999")) v_name = "buydiscount3";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coinspack1.0799")) v_name = "buycoinpack1";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coinspack2.1699")) v_name = "buycoinpack2";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coinspack3.5999")) v_name = "buycoinpack3";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coinspack4.0199")) v_name = "buycoinpack4";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coinspack5.0399")) v_name = "buycoinpack5";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coinspack6.2499")) v_name = "buycoinpack6";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coinspack7.3999")) v_name = "buycoinpack7";
        if (as_purchaseid.equalsIgnoreCase("g7_tfaa011908001.coinspack8.8999")) v_name = "buycoinpack8";

        return v_name;
    }

    /**
     * Fills the table during construction so that lookups work right away.
     */
    public  PubAdjust(Activity act)
    {
        this._activity = act;
        this.of_init_data();
    }
    /**
     * Appends rows without clearing the list, so a second call duplicates every row; lookups still
     * return the first copy.
     */
    public void of_init_data()
    {

        // Counter rows carry price 0 so that of_track sends them. money_pay is sent on every
        // verified purchase, money_pay_N on the Nth, and money_pay_15more from the 15th on.
        list_events.add(new PubAdjustEvent("money_pay","y0r988",0d));

        list_events.add(new PubAdjustEvent("money_pay_1","2kerrw",0d));
        list_events.add(new PubAdjustEvent("money_pay_2","y5eyil",0d));
        list_events.add(new PubAdjustEvent("money_pay_3","ofxhgk",0d));
        list_events.add(new PubAdjustEvent("money_pay_4","hnb46a",0d));
        list_events.add(new PubAdjustEvent("money_pay_5","l9evyg",0d));

        list_events.add(new PubAdjustEvent("money_pay_6","otayde",0d));
        list_events.add(new PubAdjustEvent("money_pay_7","7ocjhq",0d));
        list_events.add(new PubAdjustEvent("money_pay_8","hv75k0",0d));
        list_events.add(new PubAdjustEvent("money_pay_9","wixvny",0d));
        list_events.add(new PubAdjustEvent("money_pay_10","mkgiyu",0d));

        list_events.add(new PubAdjustEvent("money_pay_11","2y3jpc",0d));
        list_events.add(new PubAdjustEvent("money_pay_12","p0oo6h",0d));
        list_events.add(new PubAdjustEvent("money_pay_13","36smqv",0d));
        list_events.add(new PubAdjustEvent("money_pay_14","pkmebm",0d));
        list_events.add(new PubAdjustEvent("money_pay_15more","ov4t75",0d));

        // in-app products, with their price in dollars
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coins.0099","wqvr1b",0.99d));//0.99 coins
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coins.0499","7awtj9",4.99d));//4.99 coins
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coins.0999","qbu844",9.99d));//9.99 coins
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coins.1999","gkq7h4",19.99d));//19.99 coins
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coins.4999","v3gbsu",49.99d));//49.99 coins
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coins.9999","vi8azv",99.99d));//99.99 coins


        list_events.add(new PubAdjustEvent("g7_tfaa011908001.adsremove.0099","jlcgwm",0.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.starterpack.0099","h80mzd",0.99d));

        list_events.add(new PubAdjustEvent("g7_tfaa011908001.salespack1.0499","it9px7",4.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.salespack2.1999","8j69y1",9.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.salespack3.4999","naq7n2",49.99d));

        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coinspack1.0799","gmj4t9",7.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coinspack2.1699","yjzc9c",16.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coinspack3.5999","dgb36m",59.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coinspack4.0199","xc9uct",1.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coinspack5.0399","ihr8g9",3.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coinspack6.2499","yxyzr7",24.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coinspack7.3999","y3osja",39.99d));
        list_events.add(new PubAdjustEvent("g7_tfaa011908001.coinspack8.8999","bxiewf",89.99d));
    }
    /**
     * Sends the row's Adjust event only when its price is at most 0.1. Counter rows (0) are sent,
     * while product rows, such as one priced 0.99, are skipped; an unknown id does nothing.
     */
    public void of_track(String as_id)
    {
        PubAdjustEvent e1 = this.of_get_by_id(as_id);
        if(e1 != null)
        {
            if (e1.money_dollar <= 0.1)
            {

                AdjustEvent event = new AdjustEvent(e1.adjust_id);
                Adjust.trackEvent(event);

                Log.d("ori_ad_facebook"," XXXXXX of_track adjust "+e1.name+":"+e1.adjust_id);
            }

        }
    }
    /**
     * Runs after a passed verification. Steps in order: look up the product, pass its price to
     * DreamPub, bump the stored counter, fire the counter events, then report buy_verified.
     */
    public void of_track_moneypay(final String as_orderid,final String as_goodid)
    {
        final String ls_name = "pubid";
        Log.d("ori_ad_facebook"," XXXXXX of_track_moneypay  ls_name = "+as_goodid);
        // An empty or unknown good id returns before any reporting or counting, so such purchases
        // never raise the counter.
        if (as_goodid.length() < 1) return;
        final PubAdjustEvent e1 = this.of_get_by_id(as_goodid);
        if (e1 == null)
        {
            Log.d("ori_ad_facebook"," XXXXXX of_track_moneypay  e1 == null  ");
            return;
        }else
        {
            Log.d("ori_ad_facebook"," XXXXXX of_track_moneypay  e1.name  "+e1.name);
        }
        // ls_name is the fixed "pubid" string; the price comes from the table, not from the store.
        DreamPub.of_umeng_pay_adjust(as_orderid, ls_name, e1.money_dollar);

        //update pay_count!
        long  ll1 = 1;
        // The counter lives in the private "pub_adjust_count" file under key "paymoney_count",
        // defaulting to 0, so it survives app restarts.
        SharedPreferences  sp = this._activity.getSharedPreferences("pub_adjust_count", Context.MODE_PRIVATE);
        //get data
        ll1 = sp.getLong("paymoney_count", 0);
        //put data
        ll1 ++;
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("paymoney_count", ll1);
        // commit writes synchronously, so the new count is stored before the events below fire.
        editor.commit();
        // Example: a stored count of 2 becomes 3 and selects money_pay_3; a new count of 15 or
        // more, say 20, selects money_pay_15more.
        String saved_name1 = "money_pay_"+ll1;
        if (ll1 >= 15L) saved_name1 = "money_pay_15more";

        {

            this.of_track(saved_name1);
            this.of_track("money_pay");
        }

{
        // ConcurrentHashMap rejects null values, so each DreamPub field put below must be
        // non-null, or put throws before the try is reached.
        ConcurrentHashMap<String, String> map1 = new ConcurrentHashMap<String, String>();

        map1.put("u_event", "buy_verified");

        map1.put("u_level", DreamPub.is_current_level);
        map1.put("u_model", DreamPub.is_current_model);


        map1.put("u_resource_ver", DreamPub.is_current_level_version);
        // The price becomes text by string concatenation, e.g. 4.99 becomes "4.99"; the currency
        // is fixed to USD because table prices are dollars.
        map1.put("u_price", e1.money_dollar + "");
        map1.put("u_currency", "USD");
        map1.put("u_good_id", as_goodid);
        map1.put("u_google_order_id", as_orderid);

        Log.d("XXXXX", "XXXXX of_track_moneypay   is_current_level=" + DreamPub.is_current_level + "  is_current_model =" + DreamPub.is_current_model + " is_current_level_version = " + DreamPub.is_current_level_version);

        // A failure in SDKAgent.trackEvent is caught and only logged; the Adjust events above have
        // already been sent either way.
        try {
            SDKAgent.trackEvent("qx_game_level", map1);
            Log.d("XXXXX", "XXXXX succ  SDKAgent.trackEvent( " + "qx_game_level" + " map1.length = " + map1.size() + "    orderid = " + as_orderid + "  goodid=" + as_goodid);
        } catch (Exception ee1) {
            ee1.printStackTrace();
            Log.d("XXXXX", "XXXXX error SDKAgent.trackEvent( " + "qx_game_level" + " map1.length = " + map1.size() + "    orderid = " + as_orderid + "  goodid=" + as_goodid);
        }
}


    }
    // google order
    public void of_verify(final String as_orderid,final String as_goodid,String as_token,String as_preload)
    {
        {
                // Built before verification starts, so every call reports buy_without_verified
                // with the order and good ids, whatever the later result; this event carries no
                // price.
                ConcurrentHashMap<String, String> map1 = new ConcurrentHashMap<String, String>();

                map1.put("u_event", "buy_without_verified");

                map1.put("u_level", DreamPub.is_current_level);
                map1.put("u_model", DreamPub.is_current_model);


                map1.put("u_resource_ver", DreamPub.is_current_level_version);
                map1.put("u_good_id", as_goodid);
                map1.put("u_google_order_id", as_orderid);

                Log.d("XXXXX", "XXXXX buy_without_verified   is_current_level=" + DreamPub.is_current_level + "  is_current_model =" + DreamPub.is_current_model + " is_current_level_version = " + DreamPub.is_current_level_version);

                try {
                    SDKAgent.trackEvent("qx_game_level", map1);
                    Log.d("XXXXX", "XXXXX  buy_without_verified succ  SDKAgent.trackEvent( " + "qx_game_level" + " map1.length = " + map1.size() + "    orderid = " + as_orderid + "  goodid=" + as_goodid);
                } catch (Exception ee1) {
                    ee1.printStackTrace();
                    Log.d("XXXXX", "XXXXX buy_without_verified error SDKAgent.trackEvent( " + "qx_game_level" + " map1.length = " + map1.size() + "    orderid = " + as_orderid + "  goodid=" + as_goodid);
                }
        }//report our data!

        Log.d("ori_ad_facebook"," XXXXXX of_verify(final String as_orderid = "+as_orderid+", final String as_goodid ="+as_goodid+ "  String as_token ="+
            as_token+" String as_preload ="+
            as_preload);
        // Verification is asynchronous: of_verify returns at once and the callback runs later.
        // as_orderid and as_goodid are final so the anonymous callback can capture them.
        AdjustPurchase.verifyPurchase(as_goodid, as_token, as_preload, new OnADJPVerificationFinished() {
            @Override
            public void onVerificationFinished(ADJPVerificationInfo adjpVerificationInfo) {
                String ls1 = adjpVerificationInfo.getMessage();
                // A null message is replaced by "" only for the log line.
                if (ls1 == null) ls1 = "";
                Log.d("ori_ad_facebook"," XXXXXX ADJPVerificationInfo.getMessage() = "+ls1+"   as_orderid = "+as_orderid+"  as_goodid = "+as_goodid);
                // Only the passed state leads to tracking; failed, unknown and any other state are
                // just logged, so no counter update or buy_verified event follows.
                if (adjpVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStatePassed) {
                    // PubAdjust.this reaches the enclosing instance from inside the anonymous
                    // class.
                    PubAdjust.this.of_track_moneypay(as_orderid,as_goodid);
                    Log.d("ori_ad_facebook"," XXXXXX info.getVerificationState() == ADJPVerificationState.ADJPVerificationStatePassed  as_orderid = "+as_orderid+"  as_goodid = "+as_goodid);
                }else  if (adjpVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStateFailed) {

                    Log.d("ori_ad_facebook"," XXXXXX info.getVerificationState() == ADJPVerificationState.ADJPVerificationStateFailed  as_orderid = "+as_orderid+"  as_goodid = "+as_goodid);
                }else if (adjpVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStateUnknown) {

                    Log.d("ori_ad_facebook"," XXXXXX info.getVerificationState() == ADJPVerificationState.ADJPVerificationStateUnknown  as_orderid = "+as_orderid+"  as_goodid = "+as_goodid);
                }else
                {
                    Log.d("ori_ad_facebook"," XXXXXX info.getVerificationState() ==  otherelse state   as_orderid = "+as_orderid+"  as_goodid = "+as_goodid);
                }
            }
        });
    }

}
