/*
 * Exercises the static WebViewBo entry points and the PluginWebView helpers on a launcher whose
 * lifecycle the test owns, so a test can pause and resume it. Before each test a fake market app
 * is registered for one market intent and wifi is turned on. Outcomes are then read from the
 * activities and services the launcher started, from the latest toast or dialog, and from
 * CallNative.CALLS. Links whose handling depends on their content type are served by a local
 * HttpServer that stopServer shuts down after each test, and openLinkAndWait bridges the
 * background lookup and the main looper.
 */
package com.jalnoren.bbmodule.plugin.webview;

import static com.ralbetec.framework.AppTestSupport.idleUntil;
import static com.ralbetec.framework.AppTestSupport.openStarted;
import static com.ralbetec.framework.AppTestSupport.serve;
import static com.ralbetec.framework.AppTestSupport.setWifi;
import static com.ralbetec.framework.AppTestSupport.urlOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.jalnoren.bbmodule.plugin.webview.activity.WebActivity;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.jni.constant.ConstPlugin;
import com.jalnoren.bbmodule.system.jni.plugin.manager.BaseBo;
import com.jalnoren.bbmodule.system.jni.plugin.manager.WebViewBo;
import com.ralbetec.framework.AppTestSupport;
import com.ralbetec.framework.FrameworkActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening a link, a local link and an app link, and the app helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class WebViewBoTest {

    /**
     * Registered in startGame so that a market app resolves, and removed again by the test that
     * needs no market.
     */
    private static final Intent MARKET = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=android.browser"));
    /**
     * Kept so a test can pause and resume the launcher, as the app link test does to release its
     * market hold.
     */
    private ActivityController<FrameworkActivity> launcher;
    private FrameworkActivity game;
    /**
     * Set only by tests that serve content; it stays null otherwise, which stopServer checks.
     */
    private HttpServer server;

    @Before
    public void startGame() {
        launcher = AppTestSupport.launch();
        game = launcher.get();
        setWifi(game, true);
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.market";
        market.activityInfo.name = "com.market.Details";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(MARKET, market);
    }

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 closes the server at once, so its port and thread do not outlast the
            // test.
            server.stop(0);
        }
    }

    private Intent nextStarted() {
        // Pops the next recorded start, so each call sees a later intent, or null when none is
        // left.
        return shadowOf(game).getNextStartedActivity();
    }

    /** openLink looks the content type up on a background thread, then its handler acts. */
    private void openLinkAndWait(String url) throws InterruptedException {
        WebViewBo.openLink(url, true);
        // Waits, up to idleUntil's limit, until the latest dialog is no longer showing and takes
        // that as the sign that the lookup's handler has run; getLatestDialog must not be null
        // here, so openLink with true has to show one first.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutWifiALinkOnlyShowsAToast() {
        setWifi(game, false);
        // Without wifi the call stops at the toast and no screen is started.
        WebViewBo.openLink("http://127.0.0.1:1/page", true);
        assertEquals("Please open wifi...", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void marketKeyOpensTheMarketPage() {
        // A bare package name, not a URL, becomes a market link at once, with no waiting.
        WebViewBo.openLink("com.ralbetec.jigsaw", true);
        assertEquals("market://details?id=com.ralbetec.jigsaw", nextStarted().getDataString());
    }

    @Test
    public void shortLinkEndsTheWaitWithAMessage() throws Exception {
        // A two-character link can't be fetched; the wait still ends, with a toast and no screen.
        openLinkAndWait("ab");
        assertEquals("Oh~ The page is not work!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void apkLinkAsksAndYesDownloadsThroughPluginDownload() {
        // An .apk link asks first: the game is paused through gamePause before the dialog shows,
        // and either answer later resumes it.
        WebViewBo.openLink("http://127.0.0.1:1/game.apk", true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否下载这款应用？", shadowOf(dialog).getMessage().toString());
        assertEquals(Arrays.asList("gamePause[]"), CallNative.CALLS);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's work is posted to the main looper, so the looper is run before the calls
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("gamePause[]", "gameResume[]"), CallNative.CALLS);
        Intent download = shadowOf(game).getNextStartedService();
        // Yes starts the download service by its intent action, passing the link as url and logo
        // as key.
        assertEquals("com.jalnoren.download.service", download.getAction());
        assertEquals("http://127.0.0.1:1/game.apk", download.getStringExtra("url"));
        assertEquals("logo", download.getStringExtra("key"));
    }

    @Test
    public void apkLinkRefusedDownloadsNothing() {
        WebViewBo.openLink("http://127.0.0.1:1/game.apk", true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("gamePause[]", "gameResume[]"), CallNative.CALLS);
        assertNull(shadowOf(game).getNextStartedService());
    }

    @Test
    public void applicationContentTypeIsDownloaded() throws Exception {
        // An application content type sends the link to the download service instead of opening a
        // screen.
        server = serve("application/octet-stream", new byte[] {1, 2, 3});
        openLinkAndWait(urlOf(server, "/files/game"));
        assertEquals(urlOf(server, "/files/game"), shadowOf(game).getNextStartedService().getStringExtra("url"));
        assertNull(nextStarted());
    }

    @Test
    public void pageOpensOneWebActivityThatFollowsLinksWhenAllowed() throws Exception {
        server = serve("text/html", "<html><body>hi</body></html>".getBytes("UTF-8"));
        openLinkAndWait(urlOf(server, "/page"));
        // Text content opens WebActivity.
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        // While the first screen is still marked open, the second link starts no new screen.
        openLinkAndWait(urlOf(server, "/other"));
        assertNull("no second screen while one is open", nextStarted());

        ActivityController<WebActivity> screen = ActivityController.of(new WebActivity(), web).setup();
        WebView view = AppTestSupport.findViews(screen.get(), WebView.class).get(0);
        // Building WebActivity from the first intent still shows /other as the last URL loaded.
        // Its cache is kept, and shouldOverrideUrlLoading returns false, so the WebView loads
        // links itself.
        assertEquals(urlOf(server, "/other"), shadowOf(view).getLastLoadedUrl());
        assertFalse(shadowOf(view).wasClearCacheCalled());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:1/next"));

        screen.get().onBackPressed();
        // Back followed by the full teardown resets the static isCreated flag, so a later link
        // could open a new screen.
        screen.pause().stop().destroy();
        assertFalse(WebActivity.isCreated);
    }

    @Test
    public void securePageOpensWebActivity() throws Exception {
        // HTTPS takes the same content-type path, because serveSecure installs the test
        // certificate as the default HTTPS trust.
        server = AppTestSupport.serveSecure("text/html", "<html><body>hi</body></html>".getBytes("UTF-8"));
        openLinkAndWait(urlOf(server, "/page"));
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void localLinkOpensWebActivityWithTheCacheCleared() {
        // openLocalLink starts WebActivity directly, without a content lookup; with false the
        // cache is cleared and link clicks return true, so the WebView does not load them itself.
        WebViewBo.openLocalLink("file:///android_asset/help.html", false);
        WebActivity screen = openStarted(game, WebActivity.class).get();
        WebView view = AppTestSupport.findViews(screen, WebView.class).get(0);
        assertEquals("file:///android_asset/help.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).wasClearCacheCalled());
        assertTrue("links stay inside the page", shadowOf(view).getWebViewClient()
                .shouldOverrideUrlLoading(view, "http://127.0.0.1:1/next"));
    }

    @Test
    public void appLinkOpensTheMarketEvenWithoutAName() {
        // The null name is allowed; the package alone builds the market link.
        WebViewBo.openAppLink("http://127.0.0.1:1/app", "com.ralbetec.puzzle", null);
        assertEquals("market://details?id=com.ralbetec.puzzle", nextStarted().getDataString());
        // a second market link waits until the game is back from the market
        WebViewBo.openAppLink("http://127.0.0.1:1/app", "com.ralbetec.other", null);
        assertNull(nextStarted());
        // Pausing and resuming the launcher releases the hold on market links, so the same call
        // now opens the market.
        launcher.pause().resume();
        WebViewBo.openAppLink("http://127.0.0.1:1/app", "com.ralbetec.other", null);
        assertEquals("market://details?id=com.ralbetec.other", nextStarted().getDataString());
    }

    @Test
    public void withoutAMarketAppLinkOpensTheStorePageInTheBrowser() {
        // With the fake market removed, the store's web page for the package opens in the browser
        // instead.
        shadowOf(game.getPackageManager()).removeResolveInfosForIntent(MARKET, "com.market");
        WebViewBo.openAppLink("http://127.0.0.1:1/app", "com.ralbetec.puzzle", null);
        assertEquals("https://play.google.com/store/apps/details?id=com.ralbetec.puzzle", nextStarted().getDataString());
    }

    /** Installs an app with a launcher screen. */
    public static void installApp(android.content.Context context, String appKey) {
        // Registers the package, a Main activity for it and a MAIN/LAUNCHER filter, which lets
        // launch lookups resolve appKey + ".Main".
        PackageInfo info = new PackageInfo();
        info.packageName = appKey;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(appKey, appKey + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void appHelpersFindLaunchAndFetchApps() {
        installApp(game, "com.ralbetec.draw");
        // The plugin is looked up in the static registry that launch clears and the launcher
        // refills.
        PluginWebView web = (PluginWebView) BaseBo.plugins.get(ConstPlugin.NAME_WEBVIEW);

        assertTrue(web.isAppInstalled("com.ralbetec.draw"));
        assertFalse(web.isAppInstalled("com.ralbetec.missing"));

        web.launchApp("com.ralbetec.draw");
        assertEquals("com.ralbetec.draw.Main", nextStarted().getComponent().getClassName());
        // The overload taking true adds FLAG_ACTIVITY_CLEAR_TASK to the launch intent.
        web.launchApp("com.ralbetec.draw", true);
        assertTrue((nextStarted().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A package with no launcher screen starts nothing instead of failing.
        web.launchApp("com.ralbetec.missing");
        assertNull(nextStarted());

        // openMarketToDownload goes to the market even for an app that isn't installed.
        web.openMarketToDownload("com.ralbetec.missing");
        assertEquals("market://details?id=com.ralbetec.missing", nextStarted().getDataString());
    }
}
