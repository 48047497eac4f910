package com.gameanalytics.sdk;

import android.util.Log;

/**
 * Stand-in for the GameAnalytics SDK: records each business event in the log under the tag
 * GameAnalytics.
 */
public class GameAnalytics {
    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
            String cartType, String receipt, String store, String signature) {
        Log.i("GameAnalytics", "business " + currency + " " + amount + " " + itemType + " " + itemId + " " + cartType
                + " " + store + " " + receipt + " " + signature);
    }
}
