/*
 * Starts Adjust when the activity is created and then builds the plug-in helpers in a fixed order.
 * The newest instance is kept in a static field so that the static purchase callbacks can reach
 * it. Resume and pause are passed on to Adjust and PubAdjustNew, and activity results go to
 * PubFacebook. buyItemOk and buyItemFail both end in showToast, which moves the toast onto the UI
 * thread of the current activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

import org.cocos2dx.help.plugin.DreamPub;
import org.cocos2dx.help.plugin.PubAdjust;
import org.cocos2dx.help.plugin.PubAdjustNew;
import org.cocos2dx.help.plugin.PubFacebook;
import org.cocos2dx.help.plugin.PubPayUseSDk;

/**
 * The game's activity: starts Adjust and makes the plug-in helpers that the game calls.
 */
public class AppActivity extends Activity {
    /**
     * Set in onCreate and not cleared anywhere in this class, so showToast uses the most recently
     * created activity; until the first onCreate it is null and showToast does nothing.
     */
    static AppActivity current;

    public PubFacebook pub_facebook;
    public PubAdjustNew pub_adjust_new;
    public PubPayUseSDk pub_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;

        Adjust.onCreate(new AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_SANDBOX));

        DreamPub._adjust = new PubAdjust(this);
        // PubFacebook initialises the Facebook SDK, which the logger of PubAdjustNew needs.
        pub_facebook = new PubFacebook(this);
        pub_adjust_new = new PubAdjustNew(this);
        pub_pay = new PubPayUseSDk(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        pub_adjust_new.onResume();
    }

    @Override
    protected void onPause() {
        // Adjust and the tracker pause before super.onPause, the reverse of onResume, where super
        // runs first.
        Adjust.onPause();
        pub_adjust_new.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that PubFacebook can finish the login and dialog flows it started; in the
        // tests, results delivered to the activity reach PubFacebook only through this line.
        pub_facebook.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from any thread with a bought SKU: tells the player on the UI thread.
     */
    public static void buyItemOk(String sku) {
        showToast(R.string.buy_item_ok, sku);
    }

    public static void buyItemFail() {
        // An empty string fills the format argument, so the same showToast serves a message that
        // takes no SKU.
        showToast(R.string.buy_item_fail, "");
    }

    static void showToast(final int message, final String sku) {
        // Read once into a local so the Runnable shows the toast on the same activity even if a
        // later onCreate replaces current before it runs.
        final AppActivity activity = current;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(message, sku), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
