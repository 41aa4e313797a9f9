/*
 * Runs a local HTTP server that serves a few fixed bytes, and checks the whole download path.
 * PluginDownload clears any old file, shows a toast and starts the service, which fetches the file
 * and then opens the package installer on it. A key that would leave the game folder must produce
 * neither a file nor an installer.
 */
package com.jalnoren.bbmodule.plugin.download;

import static com.ralbetec.framework.AppTestSupport.idleUntil;
import static com.ralbetec.framework.AppTestSupport.serve;
import static com.ralbetec.framework.AppTestSupport.startApp;
import static com.ralbetec.framework.AppTestSupport.urlOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.jalnoren.bbmodule.system.jni.constant.ConstPlugin;
import com.jalnoren.bbmodule.system.jni.plugin.manager.BaseBo;
import com.ralbetec.framework.FrameworkActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Downloading an app: PluginDownload starts BBDownloadService, which fetches and installs. */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloadTest {

    private static final byte[] APK = {'P', 'K', 3, 4, 42};
    private HttpServer server;
    private FrameworkActivity game;
    private File folder;

    @Before
    public void startGame() throws Exception {
        // The server is stopped after each test, so the next test can start its own.
        server = serve("application/vnd.android.package-archive", APK);
        game = startApp();
        folder = new File(Environment.getExternalStorageDirectory(), "com.ralbetec.jalnoren");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadAppFetchesTheFileAndOpensTheInstaller() throws Exception {
        File old = new File(folder, "logo");
        folder.mkdirs();
        Files.write(old.toPath(), new byte[] {0});

        PluginDownload download = (PluginDownload) BaseBo.plugins.get(ConstPlugin.NAME_DOWNLOAD);
        download.downloadApp("logo", urlOf(server, "/game.apk"));
        assertEquals("正在下载应用...", ShadowToast.getTextOfLatestToast());
        // The file named by the key is deleted before the service starts.
        assertFalse("the old file is cleared", old.exists());
        Intent start = shadowOf(game).getNextStartedService();
        assertEquals("com.jalnoren.download.service", start.getAction());

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records started services, so the test builds one from the recorded
        // intent.
        BBDownloadService service = Robolectric.buildService(BBDownloadService.class, start).create().get();
        // killed during the download, the service is started again with this download
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(start, 0, 1));
        // The download finishes asynchronously, so idleUntil keeps idling until the installer
        // activity has been queued.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the same path that was cleared earlier, which now holds exactly the
        // served bytes.
        assertEquals("file://" + old.getPath(), install.getDataString());
        assertArrayEquals(APK, Files.readAllBytes(old.toPath()));
    }

    @Test
    public void keyOutsideTheFolderIsRefused() throws Exception {
        // Built by hand with the folder, key and url extras that the service reads. "../x" would
        // resolve to x beside the folder.
        Intent start = new Intent("com.jalnoren.download.service")
                .putExtra("babybusdir", folder.getPath() + "/")
                .putExtra("key", "../x")
                .putExtra("url", urlOf(server, "/game.apk"));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(BBDownloadService.class, start).create().startCommand(0, 1);
        // Gives the download time to act and then drains the main looper, so a missing file means
        // the service refused the key rather than had not finished.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(new File(folder.getParentFile(), "x").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
