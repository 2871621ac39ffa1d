/*
 * Holds process-wide ad switches and sets up the ad SDK and its loaders. ttAdManager keeps the
 * manager returned by the SDK's init, isAdEnabled and isCsjEnabled gate setup, and adSplashIndex
 * is persisted through NoNullSp under a fixed key with default 0. initAd turns the switches on,
 * initialises the SDK with the app name and id from resources, then has setAdLoader copy the same
 * id, name and enable flag onto three loader classes. setAdLoader then registers one loader per ad
 * slot with AdLoaderManager. turnOffAd clears the switches and disables AdLoaderManager but leaves
 * ttAdManager untouched.
 */
package com.melnerex.desktop.control

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.melnerex.desktop.R
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.business.ad.x.loader.BaseNativeCSJDrawLoader
import com.melnerex.universal.business.ad.x.loader.BaseNativeCSJExpressLoader
import com.melnerex.universal.business.ad.x.loader.BaseNativeCSJGridLoader
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.screenHeight
import com.melnerex.universal.extentions.screenWidth
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil

/**
 * 广告控制类
 */
object AdControl {

    //穿山甲广告
    var ttAdManager: TTAdManager? = null

    //是否开启广告
    var isAdEnabled = true

    //是否开启穿山甲广告
    var isCsjEnabled: Boolean = true

    //是否开启苦力广告
    var isMixBanner = true

    //用于开关平台广告索引
    var adSplashIndex: Int by NoNullSp({ "ad_splash_index" }, Int::class.javaObjectType, 0)

    /**
     * 开启广告
     */
    fun initAd(context: Context = ActivityStackManager.applicationContext) {
        // Because the flags are set to true first, both checks below always pass. Every call
        // therefore initialises the SDK again and registers loaders again, and a call made after
        // turnOffAd turns ads back on.
        setAdControlFlag(true)
        if (isAdEnabled) {
            if (isCsjEnabled) {
                // Each call replaces ttAdManager with a new result from the SDK's init; the
                // builder's numeric options are passed through as written.
                ttAdManager = TTAdSdk.init(
                    context, TTAdConfig.Builder()
                        .appName(context.getString(R.string.csj_appname))
                        .appId(context.getString(R.string.csj_appid))
                        .titleBarTheme(0)
                        .directDownloadNetworkType(4, 5, 3).build()
                )
            }
            // setAdLoader reads isAdEnabled and isCsjEnabled, so it has to run after
            // setAdControlFlag has set them.
            setAdLoader()
        }
    }

    /**
     * 关闭广告
     */
    fun turnOffAd() {
        // Only the flags change, so JavaScriptMethod's check can still pass while ttAdManager is
        // non-null.
        setAdControlFlag(false)
        AdLoaderManager.disable()
    }

    /**
     * isMixBanner is set to true whether ads are turned on or off; only the other two flags follow
     * the argument.
     */
    private fun setAdControlFlag(on: Boolean) {
        isAdEnabled = on
        isCsjEnabled = on
        isMixBanner = true
    }

    /**
     * 设置广告加载器s
     */
    private fun setAdLoader() {
        // When called from initAd this branch is never taken, since initAd has just set the flag
        // to true.
        if (!isAdEnabled) {
            AdLoaderManager.disable()
            return
        }

        // The class-level settings for all three loader types are written before register creates
        // any loader instances; each class gets its own limit and range values.
        BaseNativeCSJExpressLoader.appId = getString(R.string.csj_appid)
        BaseNativeCSJExpressLoader.appName = getString(R.string.csj_appname)
        BaseNativeCSJExpressLoader.enable = isCsjEnabled
        BaseNativeCSJExpressLoader.limit = 7
        BaseNativeCSJExpressLoader.range = 1

        BaseNativeCSJDrawLoader.appId = getString(R.string.csj_appid)
        BaseNativeCSJDrawLoader.appName = getString(R.string.csj_appname)
        BaseNativeCSJDrawLoader.enable = isCsjEnabled
        BaseNativeCSJDrawLoader.limit = 6
        BaseNativeCSJDrawLoader.range = 10

        BaseNativeCSJGridLoader.appId = getString(R.string.csj_appid)
        BaseNativeCSJGridLoader.appName = getString(R.string.csj_appname)
        BaseNativeCSJGridLoader.enable = isCsjEnabled
        BaseNativeCSJGridLoader.limit = 6
        BaseNativeCSJGridLoader.range = 10

        //信息流视频广告宽
        val dpWidth: Float = AbViewUtil.px2dp(
            ActivityStackManager.topActivity,
            screenWidth
        )

        // Sixteen loaders are registered: fourteen express loaders for seven list slots and seven
        // detail slots, a draw loader, and a grid loader. Each express loader is dpWidth - 32 wide
        // with height 0f. The draw loader takes the raw screenWidth and screenHeight without
        // conversion. The grid loader gets its own code id plus a list of five ids, four of which
        // are also express slots, at 165.5 by 250. Example: if px2dp turns a 1080 px screen at
        // density 3 into 360, each express loader is 328 wide.
        AdLoaderManager.register(
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_list_1_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_list_2_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_list_3_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_list_4_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_list_5_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_list_6_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_list_7_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_detail_list_1_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_detail_list_2_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_detail_list_3_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_detail_list_4_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_detail_list_5_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_detail_list_6_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJExpressLoader(
                getString(R.string.csj_news_detail_list_7_codeid),
                dpWidth - 32,
                0f
            ),
            BaseNativeCSJDrawLoader(
                getString(R.string.csj_shortvideo_codeid),
                screenWidth.toFloat(),
                screenHeight.toFloat()
            ),
            BaseNativeCSJGridLoader(
                getString(R.string.csj_waterfall_codeid),
                arrayListOf(
                    getString(R.string.csj_waterfall_codeid),
                    getString(R.string.csj_news_list_1_codeid),
                    getString(R.string.csj_news_list_2_codeid),
                    getString(R.string.csj_news_detail_list_1_codeid),
                    getString(R.string.csj_news_detail_list_2_codeid)
                ), 165.5f, 250f
            )
        )
    }

    /**
     * 销毁广告
     */
    fun destroyAd() {
    }
}
