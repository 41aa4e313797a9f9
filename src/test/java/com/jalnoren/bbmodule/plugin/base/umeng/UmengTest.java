/*
 * Starts the app under Robolectric and checks what the plug-in hands to the update and analytics
 * agents, which record their calls in static fields that the tests read back.
 */
package com.jalnoren.bbmodule.plugin.base.umeng;

import static com.ralbetec.framework.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.framework.FrameworkActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check and the analytics. */
@RunWith(RobolectricTestRunner.class)
public class UmengTest {

    @Test
    public void updateIsCheckedFortySecondsAfterStartWithTheManifestKey() {
        FrameworkActivity game = startApp();
        // The main looper's clock is advanced by hand. At 39 s nothing has been requested, and one
        // more second triggers the single check with the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
        assertTrue(UmengUpdateAgent.UPDATE_REQUESTS.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(game), UmengUpdateAgent.UPDATE_REQUESTS);
        assertEquals("appkey_placeholder_01", UmengUpdateAgent.appkey);
        assertEquals("ralbetec", UmengUpdateAgent.channel);
        // Update checks are limited to WiFi.
        assertTrue(UmengUpdateAgent.updateOnlyWifi);
    }

    @Test
    public void analyticsGetsTheKeyEventsAndPages() {
        FrameworkActivity game = startApp();
        BaseUmengPo umeng = new BaseUmengPo();
        umeng.setActivity(game);
        umeng.load();
        assertEquals("appkey_placeholder_01", AnalyticsConfig.appkey);
        assertEquals("ralbetec", AnalyticsConfig.channel);
        assertFalse(MobclickAgent.activityDurationTrack);

        // An empty label sends the bare event id, as the expected list shows.
        umeng.sendEventUMeng("start", "");
        umeng.sendEventUMeng("level", "3");
        // A duration with no label is recorded as a plain event without its value. With a label it
        // becomes onEventValue, carrying the label under "value" together with the duration.
        umeng.sendDurationUMeng("play", "", 5);
        umeng.sendDurationUMeng("play", "level 3", 12);
        // Empty and null page names are dropped, so only "menu" is started and ended.
        umeng.beginPage("");
        umeng.beginPage("menu");
        umeng.endPage(null);
        umeng.endPage("menu");
        umeng.pauseLogic();
        umeng.resumeLogic();
        // load() itself adds updateOnlineConfig first, and pauseLogic and resumeLogic map to
        // onPause and onResume.
        assertEquals(Arrays.asList("updateOnlineConfig[]", "onEvent[start]", "onEvent[level, 3]", "onEvent[play]",
                "onEventValue[play, {value=level 3}, 12]", "onPageStart[menu]", "onPageEnd[menu]",
                "onPause[]", "onResume[]"), MobclickAgent.EVENTS);
    }
}
