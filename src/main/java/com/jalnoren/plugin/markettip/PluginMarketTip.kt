/*
 * Decides whether to show, and then launches, a prompt that sends the user to an app market for a
 * given app key, allowing at most two showings per day. isShow checks a stored daily counter
 * against device, language, placement and channel rules. show raises that counter, records the
 * placement and starts MarketTipActivity, or opens the market directly if the launch throws. The
 * counter and its start day are kept in KeyChainUtil or SpUtil, chosen by App.writeSDCard, and
 * every read of the count first runs the day-rollover check.
 */
package com.jalnoren.plugin.markettip

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.plugin.markettip.activity.MarketTipActivity
import com.jalnoren.plugins.interfaces.IMarketTip
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.KeyChainUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.base.BBHelper

/**
 * 描述：应用推广插件
 */
class PluginMarketTip(context: Context) : AppModule<IMarketTip>(context), IMarketTip {

    companion object {
        private const val TAG = "PluginMarketTip"
        /**
         * MarketTip弹框展示次数标记位
         */
        private const val MARKET_TIP_CURRENT_SHOW_COUNT = "MARKETTIP_CUR_SHOW_COUNT"
        /**
         * 计数开始的日期（自纪元起的天数）
         */
        private const val MARKET_TIP_DAY_FIRST_START = "MARKETTIP_DAY_FIRST_START"
    }

    /**
     * 推广的按钮位置
     */
    private var curAdPlace = "-1"

    /**
     * 获取当前ShowCount，如果是新的一天，则返回0
     */
    private fun getCurShowCount() : Int {
        // The reset must run before the read, so a count left from an earlier day is never used.
        checkIsInitCount()
        var count = "0"
        val keyChain = getKeyChain(MARKET_TIP_CURRENT_SHOW_COUNT, "0")
        if (!TextUtils.isEmpty(keyChain)) {
            count = keyChain
        }
        BBLogUtil.e(TAG, "getCurShowCount:$count")

        // A stored value that is not a number makes toInt throw NumberFormatException.
        return count.toInt()
    }

    /**
     * 检测计数是否需要重置
     *
     */
    private fun checkIsInitCount() {
        // This is whole days since the epoch in UTC, so the day rolls over at UTC midnight, not
        // local midnight.
        val curDay = System.currentTimeMillis() / (24 * 60 * 60 * 1000)
        val firstDay = getKeyChain(MARKET_TIP_DAY_FIRST_START, "0").toLong()
        // A stored 0 means no start day has been saved yet, so this call only records today and
        // leaves the count as it is.
        if (firstDay == 0L) {
            setKeyChain(MARKET_TIP_DAY_FIRST_START, curDay.toString())
        } else {
            // For example, firstDay 19000 and curDay 19001 give a difference of 1, so the count
            // drops to 0 and the start day becomes 19001. A clock set backwards gives a negative
            // difference, so nothing is reset.
            if (curDay - firstDay >= 1) {
                setCurShowCount(0)
                setKeyChain(MARKET_TIP_DAY_FIRST_START, curDay.toString())
            }
        }
    }

    /**
     * 是否允许显示的位置
     */
    private fun isAllowShow(place: String) =
            when (place) {
                "1",
                "2",
                "3",
                "4",
                "6",
                "7",
                "22",
                "33" -> true
                else -> false
            }

    /**
     * 是否需要显示的渠道
     */
    private fun isAllowShowChannel(appKey: String) : Boolean {
        // If the channel string cannot be resolved, the lookup returns null and the prompt is
        // never allowed.
        val channel = ChannelUtil.getChannelWithFullChannelStr(ChannelUtil.getChannel()) ?: return false
        return when (channel) {
            "A002",
            "A004",
            "A017",
            "A022" -> true
            "A023",
            "A023_SDK" -> isAppNeedShowGuidance(appKey)
            else -> false
        }
    }

    /**
     * 是否需要弹框确认跳转market
     *
     */
    private fun isAppNeedShowGuidance(appKey: String) : Boolean {
        // The guidance is skipped only when both the target app and this app support the Huawei
        // union download.
        return !(MarketUtil.isSupportHuaweiUnionDownload(appKey) && MarketUtil.isSupportHuaweiUnionDownload(BBHelper.getPackageName()))
    }


    /**
     * 是否不展示
     */
    private fun isDoNotToShow(count: Int, isTablet: Boolean, place: String, isZhLanguage: Boolean, key: String): Boolean {
        // The checks short-circuit in order, so once today's count reaches 2 the channel lookup
        // never runs.
        return count >= 2
                || isTablet
                || !isAllowShow(place)
                || !isZhLanguage
                || !isAllowShowChannel(key)
    }

    /**
     * 更新弹窗出现的次数
     *
     */
    private fun setCurShowCount(count: Int) {
        setKeyChain(MARKET_TIP_CURRENT_SHOW_COUNT, count.toString())
    }

    /**
     * 获取钥匙串
     */
    private fun getKeyChain(key: String, defaultVaule: String): String {
        // Reads and writes test the same flag, so if it changes between calls the count is split
        // across two stores.
        return if (App.writeSDCard) {
            KeyChainUtil.get().getKeyChain(key, defaultVaule)
        } else {
            SpUtil.getString(key, defaultVaule)
        }
    }

    /**
     * 保存钥匙串
     */
    private fun setKeyChain(key: String, value: String) {
        if (App.writeSDCard) {
            KeyChainUtil.get().setKeyChain(key, value)
        } else {
            SpUtil.putString(key, value)
        }
    }

    /**
     * 是否需要展示
     */
    override fun isShow(appKey: String, place: String): Boolean {
        // 获取当前展示过的次数
        val curShowCount = getCurShowCount()
        // 是否不展示
        val isTablet = UIUtil.isTablet() && (ChannelUtil.isXiaomi() || ChannelUtil.isSamsung())
        // Tablets are blocked only on Xiaomi or Samsung channels, and the language code must be
        // exactly "zh".
        val isDoNotToShowRes = isDoNotToShow(curShowCount, isTablet, place, "zh" == UIUtil.getLanguage(), appKey)
        if (isDoNotToShowRes) {
            return false
        }
        // 当前显示的位置
        if (!TextUtils.equals(place, "0")) {
            curAdPlace = place
        }
        return true
    }

    /**
     * 跳转market
     */
    override fun show(appKey: String, appName: String, place: String) {
        try {
            // The count goes up before the launch, so a failed launch still uses up one of the
            // day's two showings.
            setCurShowCount(getCurShowCount() + 1)
            if (!TextUtils.equals(place, "0")) {
                curAdPlace = place
            }
            val intent = Intent()
            intent.setClass(App.get().getCurAct(), MarketTipActivity::class.java)
            intent.putExtra("app_key", appKey)
            intent.putExtra("app_name", appName)
            intent.putExtra("ad_place", place)
            UIUtil.startActivityForResult(intent)
        } catch (e: Exception) {
            // If building or starting the activity throws, the market opens directly with no
            // prompt.
            BusinessMarketUtil.openDownloadMarket(appKey)
        }
    }

    /**
     * 插件描述
     */
    override fun desc() = "MarketTip"

    /**
     * 模块
     */
    override fun getModuleImpl() = this

    /**
     * 模块名称
     */
    override fun getModuleName() = "MarketTip"
}
