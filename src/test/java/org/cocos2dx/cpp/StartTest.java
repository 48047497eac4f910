/*
 * Checks that creating the activity builds every helper. It also checks that a name tracked
 * through the PubAdjust made at start reaches Adjust as the expected token.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertNotNull;

import org.cocos2dx.help.plugin.DreamPub;
import org.junit.Test;

public class StartTest extends AppTestSupport {

    @Test
    public void startMakesTheHelpersAndAdjustRuns() {
        assertNotNull(DreamPub._adjust);
        assertNotNull(activity.pub_facebook);
        assertNotNull(activity.pub_adjust_new);
        assertNotNull(activity.pub_pay);

        DreamPub._adjust.of_track("money_pay");

        adjustEvent("y0r988");
    }
}
