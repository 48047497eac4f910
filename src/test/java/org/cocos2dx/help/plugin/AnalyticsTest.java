/*
 * Drives PubAdjustNew through AppActivity and checks three things: what it logs as Facebook app
 * events, what it sends to Adjust, and what it keeps in the pub_adjust_new_info_saved preferences.
 * To simulate days passing, tests change its day fields between a pause and a resume. Calling
 * launch simulates a restart of the app.
 */
package org.cocos2dx.help.plugin;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.cocos2dx.cpp.AppTestSupport;
import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class AnalyticsTest extends AppTestSupport {

    private void track(int arc, int level, int moveUsed, int moveLeft, String funcname) {
        // The eleven numeric arguments after the first four are zero here; only
        // eachOutcomeHasItsOwnEvent passes other values there.
        activity.pub_adjust_new.of_track(arc, level, moveUsed, moveLeft, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, funcname);
    }

    private String last(String name) {
        List<String> events = facebookEvents(name);
        // Returns the latest matching event; when none was logged, get throws and the test fails.
        return events.get(events.size() - 1);
    }

    @Test
    public void aLevelStartIsLoggedAndReachesAdjustOncePerInstall() {
        // Quoted because the event JSON holds the day number as a string.
        String today = "\"" + DreamPub.of_get_today_number() + "\"";

        track(101, 7, 0, 0, "");
        track(101, 7, 0, 0, "");
        // The third start comes after a relaunch: Facebook is expected to log all three starts
        // while Adjust gets its token once, so the once-only record must survive a restart.
        launch();
        track(101, 7, 0, 0, "");

        assertContains(last("CUSTOMER_ALL"), "\"TYPE\":\"101\"", "\"TYPE_NAME\":\"level_start\"", "\"LEVEL\":\"7\"",
                "\"PAGE\":\"home\"", "\"DATE\":" + today, "\"DATE_FIRST\":" + today);
        assertEquals(3, facebookEvents("CT_101").size());
        assertEquals(Arrays.asList("kikl1w"), adjustEvents());
    }

    @Test
    public void purchaseFlowActionsReachAdjustOnEveryCall() {
        track(401, 1, 0, 0, "buycoins");
        track(402, 1, 0, 0, "buy0499");
        track(403, 1, 0, 0, "buy0499");
        track(402, 1, 0, 0, "buy0499");
        track(201, 1, 0, 0, "n_video_all");
        track(201, 1, 0, 0, "no_such_function");

        // Every 401 to 403 call reaches Adjust, the repeated 402 included, and so does 201 for
        // n_video_all. The unknown function name sends nothing to Adjust but is still logged to
        // Facebook under its own name.
        assertEquals(Arrays.asList("zc1am7", "rst4ih", "if6d5i", "rst4ih", "jaeuln"), adjustEvents());
        assertEquals(6, facebookEvents("CUSTOMER_ALL").size());
        assertContains(last("CT_201"), "\"FUNCTION\":\"no_such_function\"");
    }

    @Test
    public void thePageGoesWithTheLaterEvents() {
        activity.pub_adjust_new.of_set_page("map_world");
        track(201, 1, 0, 0, "n_video_all");
        // The pause and resume log CT_PAUSE and CT_RESUME, which must carry the page set earlier.
        controller.pause().resume();

        for (String name : new String[] {"CUSTOMER_ALL", "CT_201", "CT_PAUSE", "CT_RESUME"}) {
            assertContains(last(name), "\"PAGE\":\"map_world\"");
        }
    }

    @Test
    public void theFirstLaunchIsLoggedOnceAndPauseCarriesTheLastLevel() {
        track(102, 9, 0, 0, "");
        controller.pause();
        launch();

        assertEquals(1, facebookEvents("CT_FIRSTDATE").size());
        assertContains(last("CT_PAUSE"), "\"LEVEL\":\"9\"", "\"PAGE\":\"home\"");
        // Two creations in all, the first launch and the relaunch, while CT_FIRSTDATE is still
        // logged only once.
        assertEquals(2, preferences().getLong("il_start_times_oncreate", 0));
    }

    @Test
    public void resumingCountsTheStreakAndTheDaysSinceTheFirst() {
        PubAdjustNew tracker = activity.pub_adjust_new;
        long today = DreamPub.of_get_today_number();
        long threeDaysAgo = daysAgo(3);
        // Fields are set while paused so that the next resume computes from them. A last day of
        // yesterday extends the streak to 2, and a first day three days ago gives a total of 4
        // when today is counted.
        controller.pause();
        tracker.il_date_last = DreamPub.of_get_yesterday_number();
        tracker.il_date_first = threeDaysAgo;
        controller.resume();

        assertEquals(2, preferences().getLong("il_date_continue", 0));
        assertEquals(4, preferences().getLong("il_date_total", 0));
        assertEquals(today, preferences().getLong("il_date_last", 0));
        assertEquals(threeDaysAgo, preferences().getLong("il_date_first", 0));

        // A second resume on the same day leaves the streak at 2.
        controller.pause().resume();
        assertEquals(2, preferences().getLong("il_date_continue", 0));
        controller.pause();
        // A last day two days back breaks the streak, so it restarts at 1; a later resume after a
        // last day of yesterday raises it to 2 again.
        tracker.il_date_last = daysAgo(2);
        tracker.il_date_continue = 1;
        controller.resume();
        assertEquals(1, preferences().getLong("il_date_continue", 0));
        controller.pause();
        tracker.il_date_last = DreamPub.of_get_yesterday_number();
        controller.resume();

        assertEquals(2, preferences().getLong("il_date_continue", 0));
        assertEquals(Arrays.asList("1eyy9w", "tvf9e2"), adjustEvents());
        // Five resumes in all: the launch's and the four here.
        assertEquals(5, facebookEvents("CT_RESUME").size());
    }

    @Test
    public void aStartOfDaylightTimeBetweenCostsNoDay() {
        PubAdjustNew tracker = activity.pub_adjust_new;
        TimeZone oldDefault = TimeZone.getDefault();
        try {
            // Chooses a zone that is in daylight time today, Sydney or else New York. It then
            // counts back to the first day not in daylight time and goes one day further, so the
            // span up to today crosses the change. The total must still be days + 1 with no day
            // lost.
            TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
            if (!TimeZone.getDefault().inDaylightTime(tracker.of_get_date((int) daysAgo(0)))) {
                TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            }
            int days = 1;
            while (TimeZone.getDefault().inDaylightTime(tracker.of_get_date((int) daysAgo(days)))) {
                days++;
            }
            days++;
            controller.pause();
            tracker.il_date_first = daysAgo(days);
            controller.resume();

            assertEquals(days + 1, preferences().getLong("il_date_total", 0));
        } finally {
            // The default zone belongs to the whole JVM, so it is restored even when the assertion
            // fails.
            TimeZone.setDefault(oldDefault);
        }
    }

    @Test
    public void eachOutcomeHasItsOwnEvent() {
        // 102 and 130 each log CT_PASSED. Each loop arc logs CT_FAILED, with the same numbers
        // under the LEFT_TARGETS names. 111 logs its own event but no CT_FAILED, as the count of
        // six and the last one's level of 2 show.
        track(102, 1, 5, 6, "");
        track(130, 1, 5, 6, "");
        for (int arc : new int[] {103, 104, 105, 110, 120, 121}) {
            track(arc, 2, 5, 6, "");
            assertContains(last("CT_" + arc), "\"MOVE_USED\":\"5\"", "\"MOVE_LEFT\":\"6\"");
        }
        track(111, 3, 5, 6, "");
        // For arc 151, the second to fourth arguments come back as LEVEL_BEGIN, LEVEL_COUNT and
        // LEVEL_END, and the seventh and eighth as SCORD_SELF and RANK.
        activity.pub_adjust_new.of_track(151, 4, 5, 6, 0, 0, 7, 8, 0, 0, 0, 0, 0, 0, 0, "");

        assertEquals(2, facebookEvents("CT_PASSED").size());
        assertContains(last("CT_PASSED"), "\"MOVE_USED\":\"5\"", "\"MOVE_LEFT\":\"6\"");
        assertContains(last("CT_102"), "\"LEFT_TARGETS\":\"5\"", "\"LEFT_TARGETS_COUNT\":\"6\"");
        assertEquals(6, facebookEvents("CT_FAILED").size());
        assertContains(last("CT_FAILED"), "\"LEVEL\":\"2\"", "\"LEFT_TARGETS\":\"5\"", "\"LEFT_TARGETS_COUNT\":\"6\"");
        assertContains(last("CT_111"), "\"MOVE_USED\":\"5\"");
        assertContains(last("CT_COMPETITION"), "\"LEVEL_BEGIN\":\"4\"", "\"LEVEL_COUNT\":\"5\"", "\"LEVEL_END\":\"6\"",
                "\"SCORD_SELF\":\"7\"", "\"RANK\":\"8\"");
    }

    @Test
    public void onceOnlyEventsMatchByWholeNameInAnyCase() {
        // n_start_10 and n_start_1 each send once and N_START_1 sends nothing, so the once-only
        // check compares whole names and ignores case.
        activity.pub_adjust_new.of_track_adjust("n_start_10");
        activity.pub_adjust_new.of_track_adjust("n_start_1");
        activity.pub_adjust_new.of_track_adjust("N_START_1");

        assertEquals(Arrays.asList("tbse6h", "ptanx7"), adjustEvents());
    }

    private SharedPreferences preferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return activity.getSharedPreferences("pub_adjust_new_info_saved", 0);
    }

    /**
     * Uses DreamPub's day-number form, so daysAgo(0) equals today's number.
     */
    private static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return DreamPub.of_get_day_number(calendar);
    }
}
