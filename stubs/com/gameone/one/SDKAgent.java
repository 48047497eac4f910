package com.gameone.one;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the publisher's ad and analytics SDK: records each event with its fields in the
 * log under the tag SDKAgent.
 */
public class SDKAgent {
    public static void trackEvent(String eventName, Map<String, String> fields) {
        Log.i("SDKAgent", eventName + " " + fields);
    }
}
