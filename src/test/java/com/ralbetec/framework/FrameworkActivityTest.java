/*
 * Robolectric tests that start the app on a landscape 1920x1080 mdpi screen and check what the
 * launcher sets up: the plugins registered in BaseBo with their resolutions, the Const values read
 * from the manifest and their typed reflective reads, and the quit dialog on both the framed
 * launcher and an unframed screen. Each test begins with startApp, so the static BaseBo and Const
 * state it checks is what that launch left behind. The dialog tests press back, click a button,
 * then idle the main looper before asking whether the activity is finishing.
 */
package com.ralbetec.framework;

import static com.ralbetec.framework.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.system.jni.constant.ConstPlugin;
import com.jalnoren.bbmodule.system.jni.plugin.manager.BaseBo;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;
import com.jalnoren.common.wiget.BBThirdNoFrameworkActivity;
import com.ralbetec.framework.constant.Const;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starting the app, the framed screens and the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class FrameworkActivityTest {

    @Test
    public void launcherLoadsEveryManifestPluginWithTheResolutions() {
        FrameworkActivity activity = startApp();

        // BaseBo holds the very launcher instance returned by startApp, checked by identity rather
        // than equality.
        assertSame(activity, BaseBo.activity);
        // Compared as sets, so the load order does not matter, only that exactly these five
        // plugins are present.
        assertEquals(new HashSet<>(Arrays.asList(ConstPlugin.NAME_BOX, ConstPlugin.NAME_DOWNLOAD,
                ConstPlugin.NAME_UMENGUPDATE, ConstPlugin.NAME_VIDEOVIEW, ConstPlugin.NAME_WEBVIEW)),
                BaseBo.plugins.keySet());
        for (Plugin plugin : BaseBo.plugins.values()) {
            // 640 is the height of the 960*640 foundation resolution; 1080 is the device height
            // from the qualifier above.
            assertEquals(640, plugin.getPluginPo().getBase_height());
            assertEquals(1080, plugin.getPluginPo().getScreen_height());
        }
        // 960x640 fitted into 1920x1080: 1620x1080, 150 px on each side
        assertEquals(1620, Const.GAMEVIEW_WIDTH);
        assertEquals(1080, Const.GAMEVIEW_HEIGHT);
        // The scale is 1080/640 = 1.6875, so the width is 960 × 1.6875 = 1620 and each side gets
        // (1920 − 1620) / 2 = 150; the height fills the screen exactly, hence a zero top margin.
        assertEquals(150, Const.GAMEVIEW_LEFT_MARGIN);
        assertEquals(0, Const.GAMEVIEW_TOP_MARGIN);
    }

    @Test
    public void settingsAreReadFromTheManifest() {
        startApp();

        assertEquals("960*640", Const.FOUNDATION_RESOLUTION);
        // 960 matches the part of FOUNDATION_RESOLUTION before the '*'.
        assertEquals(960, Const.BASE_WIDTH);
        // stored as "appkey_placeholder_10": the last two characters are swapped back
        assertEquals("appkey_placeholder_01", Const.UMENG_APPKEY);
        assertEquals("ralbetec", Const.UMENG_CHANNEL);
        // a missing channel id falls back to "default"; a one-character id ("0") stays
        assertEquals("default", Const.TD_CHANNEL_ID);
        assertEquals("0", Const.um_qq_appId);
        assertNull(Const.ADVIEW_ID);
        // Five names, the same count as the plugins the launcher loaded in the first test.
        assertEquals(5, Const.PLUGIN_NAMES.length);
        assertEquals("Jalnoren", Const.GAMENAME);

        assertEquals(640L, ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_HEIGHT"));
        assertEquals("ralbetec", ReflectFrameworkConstUtil.getStaticPropertyS_S("UMENG_CHANNEL"));
        assertTrue(ReflectFrameworkConstUtil.getStaticPropertyB_S("ENABLE_UMENG"));
        assertEquals(5, ReflectFrameworkConstUtil.getStaticPropertySs_S("PLUGIN_NAMES").length);
        // wrong type or missing field: the typed reads fall back
        assertEquals(0L, ReflectFrameworkConstUtil.getStaticPropertyL_S("BASE_HEIGHT"));
        assertNull(ReflectFrameworkConstUtil.getStaticPropertySss_S("PLUGIN_NAMES"));
        assertFalse(ReflectFrameworkConstUtil.getStaticPropertyB_S("KEY_UMENG"));
    }

    @Test
    public void backAsksToQuitAndYesTearsTheGameDown() {
        FrameworkActivity activity = startApp();

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the click posted, so a finish triggered by it would
        // already show here.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The second back press shows a new dialog, which getLatestAlertDialog now returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The game's part in a screen without the frame. */
    public static class GameScreen extends BBThirdNoFrameworkActivity {
        /**
         * Set only by handlerExit, so the test can tell whether the exit hook ran.
         */
        boolean exited;

        @Override
        public View getContentView(LinearLayout.LayoutParams params) {
            // A bare View standing for the game; it keeps the params it was given, so the weight
            // the screen chose can be read back from it.
            View game = new View(this);
            game.setLayoutParams(params);
            return game;
        }

        @Override
        public void handlerBefore() {
        }

        @Override
        public void handlerAfter() {
        }

        @Override
        public void handlerExit() {
            exited = true;
        }
    }

    @Test
    public void unframedScreenIsLetterboxedAndQuitsOnYes() {
        FrameworkActivity launcher = startApp();
        // The launcher is started first because the test checks that quitting this screen also
        // finishes it.
        GameScreen screen = Robolectric.buildActivity(GameScreen.class).setup().get();
        // The first LinearLayout with exactly three children is taken as the letterbox row; get()
        // throws if there is none.
        LinearLayout root = (LinearLayout) AppTestSupport.findViews(screen, LinearLayout.class).stream()
                .filter(l -> l.getChildCount() == 3).findFirst().get();
        assertEquals(LinearLayout.HORIZONTAL, root.getOrientation());
        // 84 is close to the game's 1620/1920 share of the width, about 84.4%.
        assertEquals(84f, ((LinearLayout.LayoutParams) root.getChildAt(1).getLayoutParams()).weight, 0f);

        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After No, neither the exit hook nor finishing has happened.
        assertFalse(screen.exited);
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.exited);
        assertTrue(screen.isFinishing());
        // Yes on this screen finishes the launcher too, not only the screen itself.
        assertTrue(launcher.isFinishing());
    }
}
