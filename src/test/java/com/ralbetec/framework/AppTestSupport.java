/*
 * Shared helpers for the Robolectric tests. They reset the static state the plugins keep between
 * tests, launch the launcher activity, open whatever screen it started and walk view trees. The
 * network helpers set wifi through the connectivity shadow and start local HTTP or HTTPS servers
 * on a free port, and urlOf builds links to them. Tests call launch or startApp first, because the
 * plugin registry and the recorded call lists are static and would otherwise carry results over
 * from earlier tests.
 */
package com.ralbetec.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.bbmodule.plugin.webview.activity.WebActivity;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.jni.plugin.manager.BaseBo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the app as a user would and reads what it shows; shared by the tests. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Launches FrameworkActivity (the launcher), with the state of an earlier run cleared. */
    public static FrameworkActivity startApp() {
        return launch().get();
    }

    /** Like {@link #startApp()}, for a test that drives the launcher's lifecycle. */
    public static ActivityController<FrameworkActivity> launch() {
        // Clearing comes before the activity is built, so the launcher's setup refills the plugin
        // registry and only this run's calls, events and update requests are recorded.
        BaseBo.plugins.clear();
        CallNative.CALLS.clear();
        MobclickAgent.EVENTS.clear();
        UmengUpdateAgent.UPDATE_REQUESTS.clear();
        // Reset because the flag blocks a second WebActivity and would otherwise leak from a test
        // that left one open.
        WebActivity.isCreated = false;
        return Robolectric.buildActivity(FrameworkActivity.class).setup();
    }

    /** Opens the screen that {@code from} last started, as Android would. */
    public static <T extends Activity> ActivityController<T> openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a later call sees the one after it; a
        // missing start, or a start of another class, fails the test and reports what was found.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // setup runs create, start, resume and visible, so the screen's views exist when this
        // returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static void setWifi(Activity activity, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A connected wifi NetworkInfo turns the network on; null means there is no active network
        // at all.
        shadowOf(cm).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s; each round sleeps so the background thread can
        // work, then runs whatever it posted to the main looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** A web server on this machine answering every path with the given type and body. */
    public static HttpServer serve(String contentType, byte[] body) throws IOException {
        // Port 0 asks for any free port, and urlOf reads the actual port back.
        return serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), contentType, body);
    }

    /** Like {@link #serve}, over HTTPS with the test certificate for 127.0.0.1, which HTTPS here then trusts. */
    public static HttpServer serveSecure(String contentType, byte[] body) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The key store comes from the test classpath and serves as both the server's key and the
        // client's trust.
        try (InputStream in = AppTestSupport.class.getResourceAsStream("/localhost.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Sets the default for every later HttpsURLConnection in this JVM, which is how the app's
        // own HTTPS lookup accepts the test certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return serve(server, contentType, body);
    }

    private static HttpServer serve(HttpServer server, String contentType, byte[] body) {
        // One handler at / answers every path with status 200 and the same type and body; the
        // length header is body.length.
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Started before returning, so the URL is reachable at once; callers must stop it.
        server.start();
        return server;
    }

    public static String urlOf(HttpServer server, String path) {
        // The scheme follows the server's class, so the same helper works for both serve and
        // serveSecure.
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Depth-first in child order, with root itself first; the tests rely on this order when they
     * take element 0 or 1.
     */
    public static <T extends View> List<T> findViews(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findViews(group.getChildAt(i), type));
            }
        }
        return found;
    }

    public static <T extends View> List<T> findViews(Activity activity, Class<T> type) {
        // Starts at the decor view, so views in other windows, such as a MediaController's, are
        // not found.
        return findViews(activity.getWindow().getDecorView(), type);
    }
}
