/*
 * Wraps Umeng analytics calls (AnalyticsConfig and MobclickAgent) for one Activity. setActivity
 * must run before the other methods, because every SDK call that takes a context uses the stored
 * field. load reads the app key and channel by name through ReflectFrameworkConstUtil, configures
 * the SDK and requests online parameters. The pause and resume methods report session changes. The
 * event methods pick a plain or described event by whether the description is exactly "". The page
 * methods ignore null or empty page names.
 */
package com.jalnoren.bbmodule.plugin.base.umeng;

import android.app.Activity;

import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: BaseUmengPo
 * @Description: TODO(友盟插件封装类)
 */
public class BaseUmengPo {
    /**
     * Null until setActivity is called; the SDK calls below receive whatever is stored here.
     */
    private Activity activity;

    /**
     * @Title: load
     * @Description: TODO(加载)
     * @return void 返回类型
     */
    public void load() {
        // trim is called on the lookup result, so a null result throws NullPointerException and
        // load stops before the SDK is configured.
        String UMENG_APPKEY = ReflectFrameworkConstUtil.getStaticPropertyS_S("UMENG_APPKEY").trim();
        String UMENG_CHANNEL = ReflectFrameworkConstUtil.getStaticPropertyS_S("UMENG_CHANNEL").trim();

        // 友盟部分
        AnalyticsConfig.setAppkey(UMENG_APPKEY);
        AnalyticsConfig.setChannel(UMENG_CHANNEL);
        // Debug mode is switched on unconditionally.
        MobclickAgent.setDebugMode(true);

        // Automatic per-activity duration tracking is turned off; page timing here comes from
        // beginPage and endPage instead.
        MobclickAgent.openActivityDurationTrack(false);

        // 设置在线参数
        MobclickAgent.updateOnlineConfig(activity);
    }

    /**
     * @Title: unload
     * @Description: TODO(卸载)
     * @return void 返回类型
     */
    public void unload() {
    }

    /**
     * @Title: pauseLogic
     * @Description: TODO(逻辑暂停)
     * @return void 返回类型
     */
    public void pauseLogic() {
        // Makes the same call as pausePluginActivity.
        MobclickAgent.onPause(activity);
    }

    /**
     * @Title: resumeLogic
     * @Description: TODO(逻辑恢复)
     * @return void 返回类型
     */
    public void resumeLogic() {
        // Makes the same call as resumePluginActivity.
        MobclickAgent.onResume(activity);
    }

    /**
     * @Title: pausePluginActivity
     * @Description: TODO(插件暂停)
     * @return void 返回类型
     */
    public void pausePluginActivity() {
        MobclickAgent.onPause(activity);
    }

    /**
     * @Title: resumePluginActivity
     * @Description: TODO(插件恢复)
     * @return void 返回类型
     */
    public void resumePluginActivity() {
        MobclickAgent.onResume(activity);
    }

    /**
     * @param activity
     * @Title: setActivity
     * @Description: TODO(Activity设置方法)
     * @return void 返回/结束类型
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * @Title: openFeedBack
     * @Description: TODO(打开反馈页面)
     * @return void 返回类型
     */
    public void openFeedBack() {
    }

    /**
     * @param name
     * @Title: trackBeginUMeng
     * @Description: TODO(页面统计-开始)
     * @return void 返回类型
     */
    public void trackBeginUMeng(String name) {
    }

    /**
     * @param name
     * @Title: trackEndUMeng
     * @Description: TODO(页面统计-结束)
     * @return void 返回类型
     */
    public void trackEndUMeng(String name) {
    }

    /**
     * @param eventName        事件名称
     * @param eventDescription 事件描述
     * @Title: sendEventUMeng
     * @Description: TODO(发送事件)
     * @return void 返回类型
     */
    public void sendEventUMeng(String eventName, String eventDescription) {
        // Only an exactly empty description selects the short form. For example, a null
        // description goes to the three-argument call with null.
        if ("".equals(eventDescription)) {
            MobclickAgent.onEvent(activity, eventName);
        } else {
            MobclickAgent.onEvent(activity, eventName, eventDescription);
        }
    }

    /**
     * @param eventName        事件名称
     * @param eventDescription 事件描述
     * @param duration         事件时长
     * @Title: sendDurationUMeng
     * @Description: TODO(发送事件,以及所使用时长)
     * @return void 返回类型
     */
    public void sendDurationUMeng(String eventName, String eventDescription, int duration) {
        // Example: ("level", "3", 40) sends the map {"value": "3"} with duration 40, while
        // ("level", "", 40) sends a plain event and drops the duration.
        if ("".equals(eventDescription)) {
            MobclickAgent.onEvent(activity, eventName);
        } else {
            Map<String, String> value = new HashMap<String, String>();
            // The description is always sent under the single fixed map key "value".
            value.put("value", eventDescription);
            MobclickAgent.onEventValue(activity, eventName, value, duration);
        }
    }

    /**
     * @param pageName 页面名称
     * @Title: beginPage
     * @Description: TODO(页面统计-开始)
     * @return void 返回类型
     */
    public void beginPage(String pageName) {
        // Null and empty names fall into the empty branch, so no page start is recorded.
        if (pageName == null || "".equals(pageName)) {

        } else {
            MobclickAgent.onPageStart(pageName);
        }
    }

    /**
     * @param pageName 页面名称
     * @Title: endPage
     * @Description: TODO(页面统计-结束)
     * @return void 返回类型
     */
    public void endPage(String pageName) {
        // This uses the same guard as beginPage, so a name skipped there is also skipped here.
        if (pageName == null || "".equals(pageName)) {

        } else {
            MobclickAgent.onPageEnd(pageName);
        }
    }
}
