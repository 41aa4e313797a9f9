/*
 * Tests WebBoxActivity, the page screen that WebViewBo.openWebNavigator starts with a URL and an
 * optional notification name. Each test opens it from a fresh launcher and then drives it through
 * its buttons, its WebViewClient callbacks and the JsOperation object the page sees as "activity".
 * Engine calls land in CallNative.CALLS, and the key chain held by the box plugin is read back
 * through the plugin registry. Wifi is set before opening, because the screen chooses at creation
 * between showing the page and showing a no-network button.
 */
package com.jalnoren.bbmodule.plugin.webview.activity;

import static com.ralbetec.framework.AppTestSupport.findViews;
import static com.ralbetec.framework.AppTestSupport.openStarted;
import static com.ralbetec.framework.AppTestSupport.setWifi;
import static com.ralbetec.framework.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.jalnoren.bbmodule.plugin.box.PluginBox;
import com.jalnoren.bbmodule.plugin.webview.WebViewBoTest;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.jni.constant.ConstPlugin;
import com.jalnoren.bbmodule.system.jni.plugin.manager.BaseBo;
import com.jalnoren.bbmodule.system.jni.plugin.manager.WebViewBo;
import com.ralbetec.framework.FrameworkActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web navigator: the screen, its buttons and the page's JavaScript object "activity". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class WebBoxActivityTest {

    /**
     * The page's host decides which links stay inside the screen; the shadowed WebView only
     * records loads, so nothing is fetched.
     */
    private static final String PAGE = "http://127.0.0.1:1/ads.html";
    private FrameworkActivity game;

    @Before
    public void startGame() {
        game = startApp();
    }

    private WebBoxActivity openNavigator(String notification) {
        WebViewBo.openWebNavigator(PAGE, notification);
        return openStarted(game, WebBoxActivity.class).get();
    }

    private static WebBoxActivity.JsOperation pageObject(WebBoxActivity box) {
        WebView page = findViews(box, WebView.class).get(0);
        // The screen registers its JsOperation under the JavaScript name "activity"; the cast
        // fails if anything else is registered there.
        return (WebBoxActivity.JsOperation) shadowOf(page).getJavascriptInterface("activity");
    }

    @Test
    public void navigatorShowsThePageSizedFromTheLauncherAndBackPostsTheNotification() {
        setWifi(game, true);
        WebViewBo.openWebNavigator(PAGE, "AD_CLOSED");
        // peek leaves the intent queued for openStarted. The extras carry the real 1080 px height
        // and the 640 game height that sizes are scaled by.
        Intent intent = shadowOf(game).peekNextStartedActivity();
        assertEquals(1080, intent.getIntExtra("screenHeight", 0));
        assertEquals(640, intent.getIntExtra("baseHeight", 0));
        WebBoxActivity box = openStarted(game, WebBoxActivity.class).get();
        WebView page = findViews(box, WebView.class).get(0);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());

        // the 80x32 back image: 1080 * 80 / 640 * 3 / 2
        Button back = findViews(box, Button.class).get(0);
        // Integer steps: 1080 * 80 = 86400, / 640 = 135, * 3 = 405, / 2 = 202.
        assertEquals(202, back.getLayoutParams().width);
        back.performClick();
        assertEquals(Collections.singletonList("postNotification[AD_CLOSED]"), CallNative.CALLS);
        assertTrue(box.isFinishing());
    }

    @Test
    public void linksOffTheSiteOpenInTheBrowserAndTheLoadingOverlayGoes() {
        setWifi(game, true);
        WebBoxActivity box = openNavigator(null);
        WebView page = findViews(box, WebView.class).get(0);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // A same-host link returns true and is loaded into this WebView by the client itself.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://127.0.0.1:1/more.html"));
        assertEquals("http://127.0.0.1:1/more.html", shadowOf(page).getLastLoadedUrl());
        // Another host also returns true but leaves the page alone and sends an ACTION_VIEW intent
        // to the browser instead.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://shop.example/toys"));
        assertEquals("http://127.0.0.1:1/more.html", shadowOf(page).getLastLoadedUrl());
        Intent browser = shadowOf(box).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://shop.example/toys", browser.getDataString());

        // a redirect starts the page twice before it finishes
        client.onPageStarted(page, PAGE, null);
        client.onPageStarted(page, "http://127.0.0.1:1/moved.html", null);
        client.onPageFinished(page, "http://127.0.0.1:1/moved.html");
        // The loading overlay is gone from the WebView's children once the final page finishes,
        // even after two starts.
        assertEquals(0, page.getChildCount());
    }

    @Test
    public void withoutWifiTheNoNetworkButtonOpensWifiSettings() {
        setWifi(game, false);
        WebBoxActivity box = openNavigator(null);
        // Without wifi no WebView is made: the first button opens the wifi settings and the second
        // is Back.
        assertTrue(findViews(box, WebView.class).isEmpty());
        Button noNetwork = findViews(box, Button.class).get(0);

        noNetwork.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(box).getNextStartedActivity().getAction());
        // without a notification Back only closes
        findViews(box, Button.class).get(1).performClick();
        assertTrue(box.isFinishing());
        // openNavigator(null) passes no notification, so Back posts nothing.
        assertTrue(CallNative.CALLS.isEmpty());
    }

    @Test
    public void pageObjectAnswersAndOpensApps() {
        setWifi(game, true);
        WebViewBoTest.installApp(game, "com.ralbetec.draw");
        WebBoxActivity box = openNavigator("AD_CLOSED");
        WebBoxActivity.JsOperation page = pageObject(box);

        // hasApp sees only the package installApp registered; openApp starts that package's
        // launcher activity because it is installed.
        assertTrue(page.hasApp("com.ralbetec.draw"));
        assertFalse(page.hasApp("com.ralbetec.missing"));
        page.openApp("http://127.0.0.1:1/draw.apk", "com.ralbetec.draw");
        assertEquals("com.ralbetec.draw.Main", shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        // backToGame closes the screen and, unlike the Back button, posts no notification even
        // though one was given.
        page.backToGame();
        assertTrue(box.isFinishing());
        assertTrue(CallNative.CALLS.isEmpty());
    }

    @Test
    public void paidAdStoresTheMessageAndClosesOnlyWhenAskedTo() {
        setWifi(game, true);
        PluginBox keychain = (PluginBox) BaseBo.plugins.get(ConstPlugin.NAME_BOX);
        WebBoxActivity box = openNavigator("AD_PAID");

        // As these cases show, the message is stored under the notification name and the
        // notification is posted; a last field of 0 keeps the screen open and 1 closes it.
        pageObject(box).adPaidCallback("1|x|y|0");
        assertEquals("1|x|y|0", keychain.getKeyChain("AD_PAID"));
        assertEquals(Collections.singletonList("postNotification[AD_PAID]"), CallNative.CALLS);
        assertFalse(box.isFinishing());

        pageObject(box).adPaidCallback("1|x|y|1");
        assertEquals("1|x|y|1", keychain.getKeyChain("AD_PAID"));
        assertEquals(Arrays.asList("postNotification[AD_PAID]", "postNotification[AD_PAID]"), CallNative.CALLS);
        assertTrue(box.isFinishing());
    }

    @Test
    public void otherAdTypesPostNothingAndCloseWhenAskedTo() {
        setWifi(game, true);
        WebBoxActivity box = openNavigator("AD_PAID");
        // A first field other than 1 posts nothing, but a last field of 1 still closes the screen.
        pageObject(box).adPaidCallback("2|x|y|1");
        assertTrue(CallNative.CALLS.isEmpty());
        assertTrue(box.isFinishing());
    }
}
