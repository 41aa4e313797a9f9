/*
 * Plugin whose only real action is downloadApp, which wraps the stored activity in a new
 * BBDownloadUtil for each request; its lifecycle hooks are all empty.
 */
package com.jalnoren.bbmodule.plugin.download;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.bbmodule.plugin.base.Plugin;

/**
 * @ClassName: PluginDownload
 * @Description: TODO(下载)
 */
public class PluginDownload extends Plugin {

    /**
     * This field hides Plugin.activity; the setActivity override writes only this one, so the
     * inherited field stays null.
     */
    protected Activity activity;

    public PluginDownload() {
        super();
    }

    /**
     * super(activity) is not called, but the implicit super() still creates pluginPo.
     */
    public PluginDownload(Activity activity) {
        setActivity(activity);
    }

    /**
     * @param key     keychain键值       url     下载路径
     * @Title: downloadApp
     * @Description: TODO(下载应用)
     * @return void 返回/结束类型
     */
    public void downloadApp(String key, String url) {
        // Needs an activity from setActivity or this constructor; with a null activity, download
        // fails at its first call.
        BBDownloadUtil downloadUtil = new BBDownloadUtil(activity);

        downloadUtil.download(key, url);
    }

    @Override
    public void load() {

    }

    @Override
    public void unload() {

    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
