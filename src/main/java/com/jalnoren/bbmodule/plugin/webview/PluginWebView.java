/*
 * Opens external and embedded links for the host activity. Based on Wi-Fi, the URL prefix, its
 * extension and its reported content type, a link is routed to an app store page, an APK download
 * prompt, a download through a reflectively loaded PluginDownload, or the in-app WebActivity.
 * openLink looks up the content type on a background thread and passes the result to mHandler in a
 * Message bundle, while a progress dialog shown on the UI thread covers the wait. The static
 * webUrl, jumpEnable and cleanCache fields carry the chosen link and its options to the opened
 * screen, and WebActivity.isCreated stops this plugin from starting a second WebActivity.
 */
package com.jalnoren.bbmodule.plugin.webview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.plugin.webview.activity.WebActivity;
import com.jalnoren.bbmodule.plugin.webview.activity.WebBoxActivity;
import com.jalnoren.bbmodule.utils.BBResources;
import com.jalnoren.bbmodule.utils.BBWindowManager;
import com.jalnoren.bbmodule.utils.NetUtil;
import com.jalnoren.bbmodule.utils.ReflectUtil;
import com.jalnoren.bbmodule.utils.constant.BBUtilsConst;
import com.jalnoren.common.wiget.BBApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Description: 网页浏览器插件类
 */

public class PluginWebView extends Plugin {

    private WebActivity webActivity;
    /**
     * These fields are static, so they are shared by every plugin instance and hold the values
     * from the most recent open call.
     */
    public static String webUrl;
    /**
     * Set to true by openLocalLink and to false by the web branch of mHandler.
     */
    public static boolean cleanCache;
    public static boolean jumpEnable;
    private ProgressDialog mProgressDialog;
    /**
     * Set when a store or browser link is opened and cleared only by dataInit in resumeLogic, so
     * at most one store opening happens per resume.
     */
    private boolean isShowingLinkDialog;

    @Override
    public void load() {

    }

    @Override
    public void unload() {

    }

    @Override
    public void resumeLogic() {
        // The store guard is reset before the base resume logic runs, so returning from the store
        // allows the next link to open.
        dataInit();
        super.resumeLogic();
    }

    @Override
    public void pauseLogic() {
        super.pauseLogic();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
    }

    private void dataInit() {
        isShowingLinkDialog = false;
    }

    /**
     * 打开外链
     *
     * @param jump 是否允许跳转
     */
    public void openLink(String urlStr, Boolean jump) {
        // The URL is stored before any check, and the background thread later reads this static
        // field, not a local copy.
        webUrl = urlStr;
        // Without active Wi-Fi the only result is a toast. With it, a URL starting with the
        // package-like prefix is treated as an app id and sent straight to the store.
        if (NetUtil.isWiFiActive(activity)) {
            if (webUrl.startsWith("com.ralbetec")) {
                if (webUrl != null && !"".equals(webUrl)) {
                    openMarket(webUrl.trim());
                }
            } else {
                if (webUrl != null && !"".equals(webUrl)) {

                    // Takes the last four characters: for "a/b.apk" (length 7) it is substring(3,
                    // 7) = ".apk", and a URL shorter than four characters is taken whole.
                    String s = webUrl.substring(Math.max(0, webUrl.length() - 4), webUrl.length());
                    if (".apk".equals(s.trim())) {
                        showDialogToDownLoad();
                    } else {
                        // The progress dialog is created on the UI thread and dismissed by
                        // mHandler once the content type arrives, or when the lookup fails.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog = ProgressDialog.show(activity, "Wait", "Opening...", false, true);
                            }
                        });
                        // 在后台线程获取链接的内容类型
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    URL url = new URL(webUrl);
                                    // Reading the content type makes the request, and an HTTP
                                    // connection is closed right after, since only the header is
                                    // needed.
                                    URLConnection conn = url.openConnection();
                                    String contentType = conn.getContentType();
                                    if (conn instanceof HttpURLConnection) {
                                        ((HttpURLConnection) conn).disconnect();
                                    }
                                    // getContentType may return null. The handler's getString with
                                    // a default turns a null into an empty string, which then
                                    // takes the web branch.
                                    Message msg = new Message();
                                    Bundle data = new Bundle();
                                    data.putString("url", webUrl);
                                    data.putString("contentType", contentType);
                                    data.putBoolean("jump", jump);
                                    msg.setData(data);
                                    mHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mProgressDialog.dismiss();
                                            Toast.makeText(activity, "Oh~ The page is not work!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
            }
        } else {
            Toast.makeText(activity, "Please open wifi...", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the one message kind that openLink's worker posts. The progress dialog is
            // closed before routing.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            Bundle data = msg.getData();
            String urlStr = data.getString("url");
            String contentType = data.getString("contentType", "");
            Boolean jump = data.getBoolean("jump");
            // Any "application/" type counts as a download:
            // "application/vnd.android.package-archive" goes to PluginDownload, while "text/html;
            // charset=utf-8" falls to the web branch.
            if (contentType != null && contentType.contains("application/")) {
                try {
                    Plugin p = (Plugin) ReflectUtil.newInstance("com.jalnoren.bbmodule.plugin.download.PluginDownload");
                    p.setActivity(activity);
                    ReflectUtil.invokeMethod(p, "downloadApp",
                            new Object[]{"logo", urlStr});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                webUrl = urlStr;
                if (webUrl.contains("http://") || webUrl.contains("https://")) {
                    jumpEnable = jump;
                    cleanCache = false;
                    if (webUrl != null && !"".equals(webUrl)) {
                        try {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is set before the start, so a second link arriving
                                    // while WebActivity is up is dropped.
                                    if (!WebActivity.isCreated) {
                                        WebActivity.isCreated = true;
                                        webActivity = new WebActivity();
                                        Intent intent = new Intent(activity, WebActivity.class);
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(
                                                BBResources.getIdentifier(activity, "fade_in", "anim"),
                                                BBResources.getIdentifier(activity, "fade_out", "anim"));

                                    }

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    openAppLink(urlStr, null, urlStr);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 打开应用链接
     */
    public void openAppLink(String appKey, String appName, String url) {
        openMarket(appKey);
    }

    /**
     * 打开应用商店
     */
    private void openMarket(String appKey) {
        // Does nothing while the flag is set. The flag is set on the UI thread when an intent is
        // sent, and it stays set even if the browser fails.
        if (!isShowingLinkDialog) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Uri uri = Uri.parse("market://details?id=" + appKey.trim());
                        if (BBApplication.hasAnyMarketInstalled(activity)) {
                            isShowingLinkDialog = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } else {
                            isShowingLinkDialog = true;
                            try {
                                // Without a market the store's web page opens in the browser
                                Intent it = new Intent();
                                it.setAction(Intent.ACTION_VIEW);
                                it.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appKey.trim()));
                                activity.startActivity(it);
                            } catch (Exception e) {
                                Toast.makeText(activity, "Browser does not open.", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开网页
     */
    public void openWebNavigator(String url, String notification) {
        // Screen and base heights from pluginPo go to WebBoxActivity with the URL and the
        // notification name. Unlike openLink, there is no Wi-Fi or empty-URL check here, and the
        // platform's own fade animations are used.
        int screenHeight = pluginPo.getScreen_height();
        int baseHeight = pluginPo.getBase_height();
        Intent intent = new Intent(activity, WebBoxActivity.class);
        Bundle data = new Bundle();
        data.putInt("screenHeight", screenHeight);
        data.putInt("baseHeight", baseHeight);
        data.putString("url", url);
        data.putString("notification", notification);
        intent.putExtras(data);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 下载链接类型
     */
    private void showDialogToDownLoad() {
        // The flag is shared with other BBUtilsConst dialogs, so nothing is shown while one of
        // them is up. The game is paused through CallNative before the dialog appears, and each of
        // the three exits (no, yes, cancel) clears the flag and calls gameResume.
        if (!BBUtilsConst.isShowingExitDialog) {
            try {
                ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                        "gamePause");
            } catch (Exception e) {
                e.printStackTrace();
            }
            BBUtilsConst.isShowingExitDialog = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity).setMessage("是否下载这款应用？").setNegativeButton(
                            activity.getString(BBResources.getIdentifier(
                                    activity, "no", "string")),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    BBUtilsConst.isShowingExitDialog = false;
                                    // The "no" button and cancel set isBackFromExitDialog, but the
                                    // "yes" button does not.
                                    BBUtilsConst.isBackFromExitDialog = true;
                                    try {
                                        ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                                                "gameResume");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setPositiveButton(
                            activity.getString(BBResources.getIdentifier(activity, "yes", "string")),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    BBUtilsConst.isShowingExitDialog = false;

                                    try {
                                        ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                                                "gameResume");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        Plugin p = (Plugin) ReflectUtil.newInstance("com.jalnoren.bbmodule.plugin.download.PluginDownload");
                                        p.setActivity(activity);
                                        // The static webUrl is read at click time, so an open call
                                        // made while the dialog is up changes what is downloaded.
                                        ReflectUtil.invokeMethod(p, "downloadApp",
                                                new Object[]{"logo", webUrl});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            BBUtilsConst.isShowingExitDialog = false;
                            BBUtilsConst.isBackFromExitDialog = true;
                            try {
                                ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                                        "gameResume");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * 打开内嵌链接
     */
    public void openLocalLink(String url, Boolean jump) {
        // Unlike openLink, there is no Wi-Fi, extension or content-type check, the cache flag is
        // set to true, and no transition animation runs.
        webUrl = url;
        jumpEnable = jump;
        cleanCache = true;
        if (webUrl != null && !"".equals(webUrl)) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!WebActivity.isCreated) {
                            WebActivity.isCreated = true;
                            webActivity = new WebActivity();
                            Intent intent = new Intent(activity, WebActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                System.out.println("====================================");
                System.out.println("[PluginWebView] openLocalLink error!");
                System.out.println("====================================");
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否安装app
     */
    public boolean isAppInstalled(final String appKey) {
        return BBWindowManager.isAppInstalled(activity, appKey);
    }

    /**
     * 打开app
     */
    public void launchApp(final String appKey) {
        BBWindowManager.launchApp(activity, appKey);
    }

    public void launchApp(final String app, final boolean isCleanup) {
        BBWindowManager.launchApp(activity, app, isCleanup);
    }

    /**
     * 打开应用商店下载
     */
    public void openMarketToDownload(final String appKey) {
        // Any exception is swallowed after a log line, and nothing further is opened here.
        try {
            BBWindowManager.openMarketToDownload(activity, appKey);
        } catch (Exception e) {
            System.out.println("==================================================");
            System.out.println("[WebActivity] we use browser to open the market!");
            System.out.println("==================================================");
        }
    }

}
