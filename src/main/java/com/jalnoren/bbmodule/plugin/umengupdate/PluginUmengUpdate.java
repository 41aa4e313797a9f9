/*
 * Checks for app updates through UmengUpdateAgent 40 seconds after the plugin loads. load() posts
 * a delayed message to the Handler. When the message arrives, the handler reads the app key and
 * channel from the framework constants, limits updates to Wi-Fi and passes the stored activity to
 * the update call. The activity is read when the message is delivered, so it must be set by then.
 */
package com.jalnoren.bbmodule.plugin.umengupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;
import com.umeng.update.UmengUpdateAgent;

/**
 * 版本更新
 */
public class PluginUmengUpdate extends Plugin {
    /**
     * Set by the one-argument constructor or setActivity; the handler passes it to
     * UmengUpdateAgent.update when the delayed message arrives.
     */
    protected Activity activity;

    public PluginUmengUpdate() {
    }

    public PluginUmengUpdate(Activity activity) {
        setActivity(activity);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 读取框架常量中的Umeng AppKey和Channel
            String umengAppKey = ReflectFrameworkConstUtil.getStaticPropertyS_S("UMENG_APPKEY").trim();
            String umengChannel = ReflectFrameworkConstUtil.getStaticPropertyS_S("UMENG_CHANNEL").trim();

            UmengUpdateAgent.setAppkey(umengAppKey);
            UmengUpdateAgent.setChannel(umengChannel);
            UmengUpdateAgent.setUpdateOnlyWifi(true);
            UmengUpdateAgent.update(activity);
        }
    };

    @Override
    public void load() {
        // 40 * 1000 ms is a 40-second delay before the update check runs; the message carries no
        // data because the handler ignores it.
        mHandler.sendMessageDelayed(new Message(), 40 * 1000);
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
