/*
 * Android Service that downloads files on background threads and then opens each one for APK
 * installation. Each start command spawns a BBDownloadRunnable built from the dir, key and url
 * extras. The static apkMap tracks in-flight downloads by key, so the service stops itself when
 * the last one finishes. onCreate starts a watchdog thread that checks every 20 s and stops the
 * service one hour after creation, unless the destroyed flag shows onDestroy has already run.
 */
package com.jalnoren.bbmodule.plugin.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.jalnoren.bbmodule.utils.NetUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @FileName: BBDownloadService
 * @Description: TODO(下载服务)
 */
public class BBDownloadService extends Service {

    /**
     * Static, so it outlives individual service instances and is shared by all download threads;
     * the synchronized wrapper makes each single call atomic.
     */
    private static Map<String, String> apkMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Volatile so the watchdog thread sees the write made in onDestroy.
     */
    private volatile boolean destroyed;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // Captured once, so the hour is counted from creation, not from the latest download.
        final long lastTime = System.currentTimeMillis();
        // 定时关闭service
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        // An interrupt is only printed and the loop continues.
                        Thread.sleep(20 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 服务已销毁：由新创建的服务计时
                    if (destroyed) {
                        break;
                    }

                    long curTime = System.currentTimeMillis();
                    // Example: wakes come at 20, 40, … 3600 s. At 3600 s the difference is not
                    // greater than 3,600,000 ms, so the stop happens at about the 3620 s wake.
                    if ((curTime - lastTime) > 60 * 60 * 1000) {
                        BBDownloadService.this.stopSelf();
                        // Pending keys are cleared after stopSelf, so a later service instance
                        // starts with an empty map.
                        apkMap.clear();
                        break;
                    }
                }
            }
        }).start();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String babybusdir = intent.getStringExtra("babybusdir");
        String key = intent.getStringExtra("key");
        String url = intent.getStringExtra("url");

        // One thread per command, so several downloads can run at once.
        new Thread(new BBDownloadRunnable(babybusdir, key, url)).start();

        // 被系统杀掉后带着原intent重启，继续下载
        return START_REDELIVER_INTENT;

    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Compares canonical paths. Example: dir "/sd/x/" and name "a.apk" gives "/sd/x/a.apk", which
     * is inside, so true. Name "../y.apk" gives "/sd/y.apk", so false. Dir "/sd/x" without a
     * trailing slash gives "/sd/xa.apk", so false. Appending the separator also rejects a target
     * equal to the directory itself.
     */
    private static boolean isInsideDir(String dir, String name) {
        if (dir == null || name == null || "".equals(name)) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir + name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public class BBDownloadRunnable implements Runnable {

        private String key;
        private String url;
        private String babybusdir;

        public BBDownloadRunnable(String babybusdir, String key, String url) {
            this.babybusdir = babybusdir;
            this.key = key;
            this.url = url;
        }

        @Override
        public void run() {
            // A rejected key starts no download; the service stops only if no other download is in
            // flight.
            if (!isInsideDir(babybusdir, key)) {
                if (apkMap.size() == 0) {
                    BBDownloadService.this.stopSelf();
                }
                return;
            }

            // A key is added only if absent, so a second download of the same key keeps the first
            // URL and shares one entry.
            if (apkMap != null && !apkMap.containsKey(key)) {
                apkMap.put(key, url);
            }

            // 下载
            NetUtil.downloadFile(url, new File(babybusdir + key));

            // Removed once downloadFile returns, however the download ended.
            apkMap.remove(key);

            // The service stops before the install screen is launched; the startActivity call
            // below still goes through this service's context.
            if (apkMap.size() == 0) {
                BBDownloadService.this.stopSelf();
            }

            // 安装
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + babybusdir + key),
                    "application/vnd.android.package-archive");
            // Starting an activity from a Service context requires a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BBDownloadService.this.startActivity(i);
        }
    }
}
