/*
 * Loads native express (template) ads from the TTAdSdk for a single code id and lets the shared ad
 * core decide when a load may run. The companion object holds app-wide settings (appId, appName,
 * default count, retry and stock limits, a global switch), and each instance copies the count and
 * limits into its own fields when it is built. init starts the SDK, loadable checks each request
 * against the AdStore and LoaderInfo, and load suspends until the SDK listener hands back a list.
 * SDK errors turn into an empty list. Two loaders are equal when their loaderId matches.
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
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 穿山甲原生模板广告加载器
 */
class BaseNativeCSJExpressLoader constructor(
    private val loaderId: String,
    private val codeId: String,
    val width: Float,
    val height: Float
) :
    AdLoader<TTNativeExpressAd> {

    /**
     * Settings shared by every instance of this class; appId and appName must be non-blank before
     * loadable can return true, and hasInit becomes true after the first SDK init.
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

    /**
     * Uses one string as both loaderId and codeId.
     */
    constructor(id: String, width: Float, height: Float) : this(id, id, width, height)

    /**
     * Copied from the companion default at construction, so changing range later does not reach
     * existing loaders; sent as the ad count of each request.
     */
    var mRange: Int = range

    var mRetryTime: Int = retryTime

    var mLimit: Int = limit

    /**
     * Recomputed on every read. It is false when the switch is off or any of appName, appId,
     * loaderId or codeId is blank, and loadable then returns false.
     */
    private val mEnable: Boolean
        get() = enable && appName.isNotBlank() && appId.isNotBlank() && loaderId.isNotBlank() && codeId.isNotBlank()

    override fun id(): String {
        return loaderId
    }

    override fun init(info: LoaderInfo) {
        // The SDK is initialised unless both the class flag and info.hasInit are true. The first
        // call therefore always runs it, and later calls run it again whenever info.hasInit is
        // false.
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

    override suspend fun load(info: LoaderInfo): List<TTNativeExpressAd> {
        loge("正在拉取穿山甲广告,loaderId=$loaderId")
        // Suspends until a listener callback resumes the continuation with a list.
        return suspendCoroutine {
            // The native loader is created from the first activity held by ActivityStackManager,
            // cast to Context.
            TTAdSdk.getAdManager().createAdNative(ActivityStackManager.getFirstActivity() as Context)
                .loadNativeExpressAd(
                    AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(width, height)
                        .setAdCount(mRange)
                        .build(),
                    object : TTAdNative.NativeExpressAdListener {
                        override fun onError(code: Int, message: String?) {
                            loge("拉取穿山甲广告失败，loaderId=$loaderId,失败原因:$message,错误码:$code")
                            it.resume(emptyList())
                        }

                        override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                            // A null list becomes an empty one for the caller; logging happens
                            // after resuming.
                            if (list != null) it.resume(list) else it.resume(emptyList())
                            if (list.isNullOrEmpty()) {
                                loge("没有拉取到穿山甲广告,loaderId=$loaderId")
                            } else {
                                loge("拉取到${list.size}条穿山甲广告,loaderId=$loaderId")
                            }
                        }
                    }
                )
        }
    }

    /**
     * Tells the core which type this loader yields; loadable uses the same class with
     * store.sizeOf.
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
        other as BaseNativeCSJExpressLoader
        // Identity rests on loaderId alone, so loaders with different code ids or sizes but the
        // same loaderId are equal; hashCode follows the same field.
        return loaderId == other.loaderId
    }

    override fun hashCode(): Int {
        return loaderId.hashCode()
    }

    override suspend fun loadable(
        store: AdStore,
        loaderInfo: LoaderInfo
    ): Boolean {
        // Because && binds tighter than ||, this means: enabled and either a preload with
        // requestCount 0, or a normal request while currentRetryCount is below mRetryTime, the
        // store holds fewer than mLimit ads of this type for loaderInfo.id, and isRequest is
        // false. With the defaults of 4, a retry count of 3 and 2 stored ads allow a load, but 4
        // stored ads block it.
        return if (!mEnable) false else loaderInfo.isPreload && loaderInfo.requestCount == 0 || loaderInfo.isPreload.not() && mRetryTime > loaderInfo.currentRetryCount && mLimit > store.sizeOf(
            TTNativeExpressAd::class.java,
            loaderInfo.id
        ) && !loaderInfo.isRequest
    }

    override fun destroy() {
    }

    override fun toUniqueId(ad: TTNativeExpressAd): String {
        // The key is the MD5 of "csj" plus the express view's id; a view with no assigned id
        // falls back to the ad object's identity hash.
        val viewId = ad.expressAdView.id
        return if (viewId == View.NO_ID) {
            MD5Utils.encode("csj@" + System.identityHashCode(ad))
        } else {
            MD5Utils.encode("csj" + viewId)
        }
    }
}
