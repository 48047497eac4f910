/*
 * Base for the app's Robolectric tests. Before each test it resets the state an earlier test may
 * leave and swaps Adjust's package handler for one that only records packages. It also turns on
 * Facebook's app-event logging so that events appear in the log, and then launches AppActivity.
 * Tests read Adjust's recorded event packages, the FacebookSDK.AppEvents log and the SDKAgent log
 * through the helpers here. launch can be called again to simulate a restart that keeps the saved
 * preferences.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.ResponseData;
import com.adjust.sdk.SessionParameters;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.cocos2dx.help.plugin.DreamPub;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Launches AppActivity under Robolectric as the app starts it, with Adjust's packages recorded
 * instead of sent, and reads what Adjust, Facebook's app events and SDKAgent received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Filled by Adjust's handler threads and read on the test thread, so every access synchronises
     * on the list itself.
     */
    protected final List<ActivityPackage> adjustPackages = new ArrayList<ActivityPackage>();
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    /**
     * Counts the markers that adjustEvents has sent in this test; a wait ends only when that many
     * marker packages are recorded.
     */
    private int markers;

    @Before
    public void setUpApp() {
        ShadowLog.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // The handler is installed before launch, because the activity's onCreate is what makes
        // Adjust build its handlers through AdjustFactory.
        AdjustFactory.setBaseUrl("https://127.0.0.1:9");
        AdjustFactory.setPackageHandler(new RecordingPackageHandler());
        FacebookSdk.setIsDebugEnabled(true);
        // With debug and APP_EVENTS logging on, app events reach the log under
        // FacebookSDK.AppEvents, where facebookEvents finds them through ShadowLog.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // These statics outlive a test, so they are reset before the activity starts.
        DreamPub.is_current_level = "";
        DreamPub.is_current_model = "";
        DreamPub.is_current_level_version = "";
        // Every test begins with a store that does not pay; tests that need payment switch it on
        // themselves.
        GoogleBillingUtil.setStorePays(false);
        launch();
    }

    @After
    public void tearDownApp() {
        // Both are torn down so that the next test's launch builds a fresh Adjust instance that
        // picks up a new recording handler.
        Adjust.getDefaultInstance().teardown();
        AdjustFactory.teardown(RuntimeEnvironment.getApplication());
    }

    /** Starts a new AppActivity (after the running one is ended), as a launch of the app does. */
    protected void launch() {
        if (controller != null) {
            // Waits for the old instance's outstanding events before it is ended, so that events
            // it sent are recorded before its teardown.
            adjustEvents();
            controller.pause().stop().destroy();
            Adjust.getDefaultInstance().teardown();
        }
        // setup() runs create, start and resume, so the new activity's start and resume tracking
        // has already run when launch returns.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** The event tokens that reached Adjust, once every event sent so far has arrived. */
    protected List<String> adjustEvents() {
        // Runs queued main-looper tasks first, so that events the app posted to the UI thread are
        // tracked before the marker. Because Adjust handles events in the order they are tracked,
        // on the second call (markers = 2) the loop returns once two markers are recorded. At that
        // point every earlier token is present, in arrival order.
        ShadowLooper.idleMainLooper();
        Adjust.trackEvent(new AdjustEvent("marker"));
        markers++;
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            List<String> tokens = new ArrayList<String>();
            for (Map<String, String> event : adjustEventPackages()) {
                tokens.add(event.get("event_token"));
            }
            int arrived = Collections.frequency(tokens, "marker");
            // Every marker is dropped, so the returned list holds only the app's own tokens.
            tokens.removeAll(Collections.singleton("marker"));
            if (arrived == markers) {
                return tokens;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Adjust's events did not all arrive: " + tokens);
            }
            sleep(50);
        }
    }

    /** The parameters of the first event package with the token, waiting for it to arrive. */
    protected Map<String, String> adjustEvent(String token) {
        // Sends no marker and simply polls until a package with the token appears, giving up after
        // ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (Map<String, String> event : adjustEventPackages()) {
                if (token.equals(event.get("event_token"))) {
                    return event;
                }
            }
            sleep(50);
        }
        throw new AssertionError("Adjust never received " + token + "; got " + adjustEventPackages());
    }

    private List<Map<String, String>> adjustEventPackages() {
        List<Map<String, String>> events = new ArrayList<Map<String, String>>();
        synchronized (adjustPackages) {
            for (ActivityPackage activityPackage : adjustPackages) {
                // Session and other package kinds are skipped.
                if (activityPackage.getActivityKind() == ActivityKind.EVENT) {
                    events.add(activityPackage.getParameters());
                }
            }
        }
        return events;
    }

    /** The Facebook app events logged so far, each as the SDK's JSON text. */
    protected List<String> facebookEvents(String name) {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            // The name is matched together with its closing quote, so CT_1 does not match CT_101.
            if (item.msg.contains("\"_eventName\":\"" + name + "\"")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    /** What SDKAgent recorded, one line an event. */
    protected List<String> sdkAgentEvents() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKAgent")) {
            events.add(item.msg);
        }
        return events;
    }

    protected static void assertContains(String text, String... parts) {
        for (String part : parts) {
            assertTrue(part + " is not in " + text, text.contains(part));
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Keeps each package that Adjust's activity handler adds, and sends none. */
    class RecordingPackageHandler implements IPackageHandler {
        /**
         * Every method except addPackage does nothing and the paths are null, so nothing is sent
         * and no response returns to the activity handler.
         */
        public void init(IActivityHandler activityHandler, Context context, boolean startsSending) {
        }

        public void addPackage(ActivityPackage activityPackage) {
            synchronized (adjustPackages) {
                adjustPackages.add(activityPackage);
            }
        }

        public void sendFirstPackage() {
        }

        public void sendNextPackage(ResponseData responseData) {
        }

        public void closeFirstPackage(ResponseData responseData, ActivityPackage activityPackage) {
        }

        public void pauseSending() {
        }

        public void resumeSending() {
        }

        public void updatePackages(SessionParameters sessionParameters) {
        }

        public void flush() {
        }

        public String getBasePath() {
            return null;
        }

        public String getGdprPath() {
            return null;
        }

        public void teardown() {
        }
    }
}
