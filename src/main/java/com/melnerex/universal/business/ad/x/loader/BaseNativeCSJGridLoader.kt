/*
 * Loads native express ads from the TTAdSdk like the single-code loader, but cycles through a list
 * of code ids so that each load of an instance uses the next one. Each request also carries a load
 * sequence from ShowSeqUtils and loaderId as the prime rit. After each request the advanced step
 * is passed to ShowSeqUtils.writeToFile. The companion settings, init logic, loadable check and
 * loaderId-based equality follow the express loader, and the rotation counter lives in each
 * instance.
 */
package com.melnerex.universal.business.ad.x.loader

import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.business.ad.util.MD5Utils
import com.melnerex.universal.business.ad.x.core.AdLoader
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.LoaderInfo
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.ShowSeqUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 轮换代码位的穿山甲原生模板广告加载器
 */
class BaseNativeCSJGridLoader constructor(
    private val loaderId: String,
    private val codeIds: List<String>,
    val width: Float,
    val height: Float
) :
    AdLoader<TTNativeExpressAd> {

    /**
     * This companion is separate from the express loader's, so appId, appName and the limits must
     * be set on this class too.
     */
    companion object {
        private var hasInit = false
        var appId: String = ""
        var appName: String = ""
        var range: Int = 4
        var retryTime = 4
        var limit = 4
        var enable: Boolean = true
    }

    var mRange: Int = range

    var mRetryTime: Int = retryTime

    var mLimit: Int = limit

    /**
     * load takes step modulo codeIds.size, so this check keeps loadable false when the list is
     * empty.
     */
    private val mEnable: Boolean
        get() = enable && appName.isNotBlank() && appId.isNotBlank() && loaderId.isNotBlank() && codeIds.isNotEmpty()

    override fun id(): String {
        return loaderId
    }

    override fun init(info: LoaderInfo) {
        // Runs the SDK init unless both this class's flag and info.hasInit are already true.
        if (!(hasInit && info.hasInit)) {
            TTAdSdk.init(
                ActivityStackManager.getApplicationContext(),
                TTAdConfig.Builder()
                    .debug(true)
                    .appId(appId)
                    .appName(appName)
                    .titleBarTheme(0)
                    .allowShowPageWhenScreenLock(true)
                    // 允许直接下载的网络类型
                    .directDownloadNetworkType(4, 5, 3)
                    .build()
            )
            hasInit = true
        }
    }

    /**
     * Starts at 1, so with codeIds [a, b, c] the first load uses b, then c, then a, and so on.
     */
    private var step = 1
    /**
     * Supplies the load sequence sent with every request and receives the step after each one.
     */
    private val ssu = ShowSeqUtils()
    override suspend fun load(info: LoaderInfo): List<TTNativeExpressAd> {
        loge("正在拉取穿山甲广告,loaderId=$loaderId")
        return suspendCoroutine {
            TTAdSdk.getAdManager().createAdNative(ActivityStackManager.getFirstActivity() as Context)
                .loadNativeExpressAd(
                    AdSlot.Builder()
                        .setCodeId(codeIds[step % codeIds.size])
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(width, height)
                        .setAdCount(mRange)
                        .setAdloadSeq(ssu.loadShowSeq())
                        .setPrimeRit(loaderId)
                        .build(),
                    object : TTAdNative.NativeExpressAdListener {
                        override fun onError(code: Int, message: String?) {
                            loge("拉取穿山甲广告失败，loaderId=$loaderId,失败原因:$message,错误码:$code")
                            it.resume(emptyList())
                        }

                        override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                            // A null list reaches the caller as an empty list.
                            if (list != null) it.resume(list) else it.resume(emptyList())
                            if (list.isNullOrEmpty()) {
                                loge("没有拉取到穿山甲广告,loaderId=$loaderId")
                            } else {
                                loge("拉取到${list.size}条穿山甲广告,loaderId=$loaderId")
                            }
                        }
                    }
                )
            // Runs once loadNativeExpressAd returns, whether or not its callback has fired, so the
            // next load already moves on to the next code id.
            step++
            ssu.writeToFile(step)
        }
    }

    /**
     * The result type here matches the class that loadable counts in the store.
     */
    override fun resultClass(): Class<TTNativeExpressAd> {
        return TTNativeExpressAd::class.java
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as BaseNativeCSJGridLoader
        // Equality, and hashCode below, depend only on loaderId, not on the code id list or the
        // sizes.
        return loaderId == other.loaderId
    }

    override fun hashCode(): Int {
        return loaderId.hashCode()
    }

    override suspend fun loadable(
        store: AdStore,
        loaderInfo: LoaderInfo
    ): Boolean {
        // The rule matches the express loader. When the loader is enabled, a preload passes only
        // if requestCount is 0. Any other request needs currentRetryCount below mRetryTime, fewer
        // than mLimit stored ads for loaderInfo.id, and no request already running.
        return if (!mEnable) false else loaderInfo.isPreload && loaderInfo.requestCount == 0 || loaderInfo.isPreload.not() && mRetryTime > loaderInfo.currentRetryCount && mLimit > store.sizeOf(
            TTNativeExpressAd::class.java,
            loaderInfo.id
        ) && !loaderInfo.isRequest
    }

    override fun destroy() {
    }

    /**
     * The id is the MD5 of "csj" plus the express view id, the same scheme as the express loader,
     * so identical views map to the same key. A view without an id falls back to the ad's identity.
     */
    override fun toUniqueId(ad: TTNativeExpressAd): String {
        val viewId = ad.expressAdView.id
        if (viewId == View.NO_ID) return MD5Utils.encode("csj@" + System.identityHashCode(ad))
        return MD5Utils.encode("csj" + viewId)
    }
}
