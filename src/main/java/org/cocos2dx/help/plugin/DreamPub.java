/*
 * Holds static values that the plug-in helpers share: the level, mode and resource version
 * reported with purchases, and the PubAdjust built at start. It also turns a Calendar into a
 * yyyymmdd day number and sends a payment's revenue to Adjust.
 */
package org.cocos2dx.help.plugin;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Calendar;

/**
 * The game's shared state for the plug-in helpers: what the purchase reports carry, the PubAdjust
 * that the start made, day numbers and the revenue report.
 */
public class DreamPub {
    // The game sets these; they go into ConcurrentHashMap, which refuses null.
    public static String is_current_level = "";
    public static String is_current_model = "";
    public static String is_current_level_version = "";

    public static PubAdjust _adjust;

    /**
     * Today's local date as year*10000 + month*100 + day, the form PubAdjustNew.of_get_date reads.
     */
    static long of_get_today_number() {
        return of_get_day_number(Calendar.getInstance());
    }

    static long of_get_yesterday_number() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return of_get_day_number(calendar);
    }

    static long of_get_day_number(Calendar calendar) {
        // Calendar.MONTH counts from 0, hence the +1; a calendar in year Y at month index 2, day 5
        // gives Y*10000 + 3*100 + 5, ending in 0305. The long multiplier keeps the sum a long.
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reports a verified payment's revenue to Adjust under the event token as_name.
     */
    static void of_umeng_pay_adjust(String as_orderid, String as_name, double adb_money_dollar) {
        AdjustEvent event = new AdjustEvent(as_name);
        // The currency is always USD, so adb_money_dollar must already be in dollars; the store
        // order id travels with the event.
        event.setRevenue(adb_money_dollar, "USD");
        event.setOrderId(as_orderid);
        Adjust.trackEvent(event);
    }
}
