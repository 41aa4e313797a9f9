/*
 * Starts a download from an Activity. It shows a toast on the UI thread, makes sure the target
 * directory exists, removes any old file with the same key, then sends an intent with dir, key and
 * url to the download service. The service reads the same three extra names.
 */
package com.jalnoren.bbmodule.plugin.download;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jalnoren.bbmodule.utils.SDCardUtil;

/**
 * @ClassName: BBDownloadUtil
 * @Description: TODO(下载工具)
 */
public class BBDownloadUtil {
    private static String JALNOREN_PATH = "com.ralbetec.jalnoren/";
    /**
     * Static, and rewritten by every constructor call.
     */
    private static String jalnorenDir;

    private Activity activity;

    public BBDownloadUtil(Activity act) {
        this.activity = act;

        jalnorenDir = SDCardUtil.getSDPATH() + JALNOREN_PATH;
    }

    /**
     * @param key 键值         url  地址
     * @Title: download
     * @Description: TODO(下载方法)
     * @return void 返回类型
     */
    public void download(String key, String url) {
        // Posted to the UI thread so download can be called from any thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(activity, "正在下载应用...", Toast.LENGTH_SHORT)
                        .show();
            }
        });

        // 判断路径是否存在
        if (!SDCardUtil.checkDirExist(jalnorenDir)) {
            // A newly created directory cannot hold a stale file, so the deletion happens only in
            // the else branch.
            SDCardUtil.createDir2SDCard(jalnorenDir);
        } else {
            if (SDCardUtil.checkFileExist(jalnorenDir + key)) {
                SDCardUtil.deleteFile4SDCard(jalnorenDir, key);
            }
        }

        Intent intent = new Intent();
        intent.setAction("com.jalnoren.download.service");
        // Android 5+ starts a service only from an explicit intent: the action within this app
        intent.setPackage(activity.getPackageName());
        // The extra names must match those read in BBDownloadService.onStartCommand.
        intent.putExtra("babybusdir", jalnorenDir);
        intent.putExtra("key", key);
        intent.putExtra("url", url);

        activity.startService(intent);
    }
}
