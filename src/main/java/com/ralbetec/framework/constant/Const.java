/*
 * Holds the app's global settings as mutable static fields, most of them filled once by init from
 * the application's manifest metadata Bundle. init must run before anything reads these fields or
 * calls getPluginNames, since METADATA stays null until then. Most string settings that are
 * present and non-empty are passed through BBStringUtil.swapLastTwoChars before being stored,
 * while the two channel fields fall back to "default" when absent. init also gathers every
 * metadata value whose key starts with PluginPrefix into PLUGIN_NAMES, reads the app_name string
 * resource into GAMENAME, and resets several flags on BBUtilsConst.
 */
package com.ralbetec.framework.constant;

import android.app.Activity;
import android.os.Bundle;

import com.jalnoren.bbmodule.utils.BBStringUtil;
import com.jalnoren.bbmodule.utils.ManifestUtil;
import com.jalnoren.bbmodule.utils.constant.BBUtilsConst;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

/**
 * 描述：全局静态变量
 */
public class Const {

    // ================== 全局变量 ==================

    // Application Metadata
    public static Bundle METADATA = null;
    // 标识是否已启动
    public static boolean LUNCHGLAG = false;
    // 原始分辨率（宽）
    public static int BASE_WIDTH;
    // 原始分辨率（高）
    public static int BASE_HEIGHT;
    // 实际运行屏幕分辨率（宽）
    public static int SCREEN_WIDTH;
    // 实际运行屏幕分辨率（高）
    public static int SCREEN_HEIGHT;
    // 游戏起始点（上）
    public static int GAMEVIEW_TOP_MARGIN;
    // 游戏起始点（左）
    public static int GAMEVIEW_LEFT_MARGIN;
    // 游戏画面的宽度
    public static int GAMEVIEW_WIDTH;
    // 游戏画面的高度
    public static int GAMEVIEW_HEIGHT;

    // ================== END 全局变量 ==================

    // ================== 全局配置 ==================

    // 是运行在全屏平台
    public static boolean FULL_SCREEN = false;
    // 是运行在竖屏平台
    public static boolean SCREEN_PROTRAIT = false;
    // 是运行在TV平台
    public static boolean TV = false;
    // 配置分辨率 (宽*高) (竖版模式，高度*宽度)
    public static String FOUNDATION_RESOLUTION = "960*640";
    // SDK配置信息
    public static String ADVIEW_ID;
    /**
     * Like ADVIEW_ID above, each of these is read by init from a metadata key of the same name
     * and, if non-empty, replaced by the result of BBStringUtil.swapLastTwoChars; an absent key
     * leaves the field null.
     */
    public static String MANGO_ID;
    public static String QH_360_ID;//360
    public static String TESTIN_ID;
    public static final boolean ENABLE_UMENG = true;
    /**
     * UMENG_CHANNEL and TD_CHANNEL_ID are stored as read, without swapLastTwoChars, and become
     * "default" only when the key is absent; an empty value is kept as it is.
     */
    public static String UMENG_CHANNEL;
    public static String UMENG_APPKEY;
    /**
     * Read from the key and_um_message_secret, not from a key matching the field name.
     */
    public static String UMENG_MESSAGE_SECRET;

    public static final boolean ENABLE_TALKINGDATA = true;
    public static String TD_APP_ID;
    public static String TD_CHANNEL_ID;
    // 加载的插件的名称集合
    public static String[] PLUGIN_NAMES;
    //加载百度SDK
    public static String BaiduMobAd_APP_ID;
    public static String BaiduMobAd_APP_SEC;

    /**
     * Read from and_baiduappx_apikey and and_baiduappx_adld; the second key ends in "adld", so the
     * manifest entry must use that exact spelling.
     */
    public static String BaiduAppx_ApiKey;
    public static String BaiduAppx_AdId;

    /**
     * Read from the metadata key and_admob.
     */
    public static String admob_AdUnitId;

    /**
     * um_qq_appId comes from and_um_qqappid as an int; the other three come from and_um_qqappkey,
     * and_um_wxappid and and_um_wxappsecrte.
     */
    public static String um_qq_appId;
    public static String um_qq_appKey;
    public static String um_wx_appId;
    public static String um_wx_appSecrte;
    // 游戏显示名称
    public static String GAMENAME = "";

    // ================== END 全局配置 ==================

    // 游戏从后台返回
    public static String GAME_IS_ON_PAUSE = "GAME_IS_ON_PAUSE";

    /**
     * 多国版支持的语言
     */
    public static final String[] PUB_LANGUAGES = new String[]{"zh", "zht", "ja",
            "en"};

    /**
     * 插件配置项前缀。只有这样前缀的配置项（定义在Manifest中），才会被读取出来，放入PLUGIN_NAMES
     */
    public static final String PluginPrefix = "plugin_";

    public final static boolean PUB_LANGUAGE_ASSIGN = false;

    public final static String PUB_LANGUAGE_DEFAULT = "en";

    /**
     * 获取当前使用的语言
     */
    public static final String LANGUAGE = Locale.getDefault().getLanguage();
    /**
     * 获取当前的国家
     */
    public static final String COUNTRY = Locale.getDefault().getCountry();

    public static void init(Activity activity) {
        // Every read below goes through this Bundle, and getPluginNames reads it again later.
        METADATA = ManifestUtil.getApplicationMetaData(activity);

        // Bundle.getBoolean yields false for an absent key, so each platform flag defaults to off.
        FULL_SCREEN = METADATA.getBoolean("FULL_SCREEN");
        SCREEN_PROTRAIT = METADATA.getBoolean("SCREEN_PROTRAIT");
        TV = METADATA.getBoolean("TV");
        // Replaces the "960*640" default; with no and_resolution key the field becomes null.
        FOUNDATION_RESOLUTION = METADATA.getString("and_resolution");

        admob_AdUnitId = METADATA.getString("and_admob");
        // The null and empty checks keep swapLastTwoChars from being called on missing or blank
        // values; the same pattern repeats for each ID below.
        if (admob_AdUnitId != null && !"".equals(admob_AdUnitId)) {
            admob_AdUnitId = BBStringUtil.swapLastTwoChars(admob_AdUnitId);
        }

        ADVIEW_ID = METADATA.getString("ADVIEW_ID");
        if (ADVIEW_ID != null && !"".equals(ADVIEW_ID)) {
            ADVIEW_ID = BBStringUtil.swapLastTwoChars(ADVIEW_ID);
        }

        MANGO_ID = METADATA.getString("MANGO_ID");
        if (MANGO_ID != null && !"".equals(MANGO_ID)) {
            MANGO_ID = BBStringUtil.swapLastTwoChars(MANGO_ID);
        }

        QH_360_ID = METADATA.getString("QH_360_ID");
        if (QH_360_ID != null && !"".equals(QH_360_ID)) {
            QH_360_ID = BBStringUtil.swapLastTwoChars(QH_360_ID);
        }

        TESTIN_ID = METADATA.getString("TESTIN_ID");
        if (TESTIN_ID != null && !"".equals(TESTIN_ID)) {
            TESTIN_ID = BBStringUtil.swapLastTwoChars(TESTIN_ID);
        }
        //友盟
        UMENG_CHANNEL = METADATA.getString("UMENG_CHANNEL");
        if (UMENG_CHANNEL == null) {
            UMENG_CHANNEL = "default";
        }

        UMENG_APPKEY = METADATA.getString("UMENG_APPKEY");
        if (UMENG_APPKEY != null && !"".equals(UMENG_APPKEY)) {
            UMENG_APPKEY = BBStringUtil.swapLastTwoChars(UMENG_APPKEY);
        }

        UMENG_MESSAGE_SECRET = METADATA.getString("and_um_message_secret");
        if (UMENG_MESSAGE_SECRET != null && !"".equals(UMENG_MESSAGE_SECRET)) {
            UMENG_MESSAGE_SECRET = BBStringUtil.swapLastTwoChars(UMENG_MESSAGE_SECRET);

        }

        TD_APP_ID = METADATA.getString("TD_APP_ID");
        if (TD_APP_ID != null && !"".equals(TD_APP_ID)) {
            TD_APP_ID = BBStringUtil.swapLastTwoChars(TD_APP_ID);
        }

        BaiduMobAd_APP_ID = METADATA.getString("BaiduMobAd_APP_ID");
        if (BaiduMobAd_APP_ID != null && !"".equals(BaiduMobAd_APP_ID)) {
            BaiduMobAd_APP_ID = BBStringUtil.swapLastTwoChars(BaiduMobAd_APP_ID);
        }

        BaiduMobAd_APP_SEC = METADATA.getString("BaiduMobAd_APP_SEC");
        if (BaiduMobAd_APP_SEC != null && !"".equals(BaiduMobAd_APP_SEC)) {
            BaiduMobAd_APP_SEC = BBStringUtil.swapLastTwoChars(BaiduMobAd_APP_SEC);
        }

        BaiduAppx_ApiKey = METADATA.getString("and_baiduappx_apikey");
        if (BaiduAppx_ApiKey != null && !"".equals(BaiduAppx_ApiKey)) {
            BaiduAppx_ApiKey = BBStringUtil.swapLastTwoChars(BaiduAppx_ApiKey);
        }

        BaiduAppx_AdId = METADATA.getString("and_baiduappx_adld");
        if (BaiduAppx_AdId != null && !"".equals(BaiduAppx_AdId)) {
            BaiduAppx_AdId = BBStringUtil.swapLastTwoChars(BaiduAppx_AdId);
        }

        // The int is turned into a string, so 12345 becomes "12345"; a missing key gives getInt's
        // default 0 and thus "0", which is never null or empty and so always reaches
        // swapLastTwoChars.
        um_qq_appId = METADATA.getInt("and_um_qqappid") + "";
        if (um_qq_appId != null && !"".equals(um_qq_appId)) {
            um_qq_appId = BBStringUtil.swapLastTwoChars(um_qq_appId);
        }

        um_qq_appKey = METADATA.getString("and_um_qqappkey");
        if (um_qq_appKey != null && !"".equals(um_qq_appKey)) {
            um_qq_appKey = BBStringUtil.swapLastTwoChars(um_qq_appKey);
        }

        um_wx_appId = METADATA.getString("and_um_wxappid");
        if (um_wx_appId != null && !"".equals(um_wx_appId)) {
            um_wx_appId = BBStringUtil.swapLastTwoChars(um_wx_appId);
        }

        um_wx_appSecrte = METADATA.getString("and_um_wxappsecrte");
        if (um_wx_appSecrte != null && !"".equals(um_wx_appSecrte)) {
            um_wx_appSecrte = BBStringUtil.swapLastTwoChars(um_wx_appSecrte);
        }

        TD_CHANNEL_ID = METADATA.getString("TD_CHANNEL_ID");
        if (TD_CHANNEL_ID == null) {
            TD_CHANNEL_ID = "default";
        }

        // 获取插件名称
        PLUGIN_NAMES = getPluginNames();

        // 游戏显示名称
        GAMENAME = activity.getString(activity.getResources().getIdentifier(
                "app_name", "string", activity.getPackageName()));
        // Resets the shared BBUtilsConst state so that each init starts as a first run with no
        // exit or phone dialog pending.
        BBUtilsConst.isShowingExitDialog = false;
        BBUtilsConst.isBackFromPhoneDialog = false;
        BBUtilsConst.isShowingExitDialog = false;
        BBUtilsConst.isBackFromExitDialog = false;
        BBUtilsConst.isFirstRun = true;

    }

    /**
     * Collects the values of every metadata entry whose key starts with "plugin_", in the key
     * set's iteration order; for example keys plugin_a="Ads" and plugin_b="Pay" give both names,
     * in the order the set yields them, and no matching key gives an empty array. METADATA must
     * already be set by init.
     */
    public static String[] getPluginNames() {
        ArrayList<String> list = new ArrayList<String>();
        Set<String> keys_set = METADATA.keySet();
        for (String key : keys_set) {
            if (key.startsWith(PluginPrefix)) {
                // A plugin_ key whose value is not a string adds null here, since Bundle.getString
                // returns null on a type mismatch.
                list.add(METADATA.getString(key));
            }
        }
        // Sizing the array to the list lets toArray fill it in place instead of allocating a new
        // one.
        String[] pluginNames = new String[list.size()];
        list.toArray(pluginNames);
        return pluginNames;
    }
}
