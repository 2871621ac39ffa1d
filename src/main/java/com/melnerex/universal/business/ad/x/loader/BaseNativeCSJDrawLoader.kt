/*
 * Loads draw-style express ads through the openadsdk TTAdSdk for AdLoader consumers. Settings in
 * the companion seed each instance's batch size, retry and stock limits when it is built, while
 * enable, appId and appName are read on every check. load wraps the SDK callback in a suspending
 * call that returns a list, empty on error. loadable weighs LoaderInfo and the AdStore stock to
 * decide whether a fetch should run, and equality depends on loaderId alone.
 */
package com.melnerex.universal.business.ad.x.loader

import android.annotation.SuppressLint
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.business.ad.util.MD5Utils
import com.melnerex.universal.business.ad.x.core.AdLoader
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.LoaderInfo
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.manager.ActivityStackManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BaseNativeCSJDrawLoader(
    private val loaderId: String,
    private val codeId: String,
    val width: Float,
    val height: Float
) : AdLoader<TTNativeExpressAd> {
    /**
     * Uses the same string as both the loader id and the SDK code id.
     */
    constructor(id: String, width: Float, height: Float) : this(id, id, width, height)

    override fun id() = loaderId

    /**
     * Because this is a getter, clearing the companion enable, appId or appName stops loads even
     * for loaders that already exist; a blank id disables the loader as well.
     */
    private val mEnable: Boolean
        get() = enable &&
                appName.isNotBlank() &&
                appId.isNotBlank() &&
                loaderId.isNotBlank() && codeId.isNotBlank()

    /**
     * Copied from the companion range at construction, so later changes to range do not reach
     * existing loaders; load passes it to setAdCount as the batch size.
     */
    private var mRange: Int = range
    fun getMRange(): Int {
        return mRange
    }

    fun setMRange(value: Int) {
        mRange = value
    }


    private var mRetryTime: Int = retryTime
    fun getMRetryTime(): Int {
        return mRetryTime
    }

    fun setMRetryTime(value: Int) {
        mRetryTime = value
    }


    private var mLimit: Int = limit
    fun getMLimit(): Int {
        return mLimit
    }

    fun setMLimit(value: Int) {
        mLimit = value
    }

    @SuppressLint("CheckResult")
    override fun init(info: LoaderInfo) {
        // Returns early only when both the LoaderInfo and the shared companion flag report an
        // earlier init; otherwise the SDK is started again with the current appId and appName.
        if (info.hasInit && hasInit) return
        TTAdSdk.init(
            ActivityStackManager.getApplicationContext(),
            TTAdConfig.Builder()
                .debug(true)
                .appId(appId)
                .appName(appName)
                .titleBarTheme(0)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 5, 3)
                .build()
        )
        hasInit = true
    }

    override suspend fun load(info: LoaderInfo): List<TTNativeExpressAd> {
        Log.loge("正在拉取穿山甲短视频广告,loaderId=$loaderId")
        // The continuation is resumed from each listener callback, with errors turned into an
        // empty list, so a failed fetch returns instead of throwing.
        return suspendCoroutine {
            TTAdSdk
                .getAdManager()
                .createAdNative(ActivityStackManager.getFirstActivity())
                .loadExpressDrawFeedAd(
                    AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(
                            width,
                            height
                        )
                        .setAdCount(mRange)
                        .build(),
                    object : TTAdNative.NativeExpressAdListener {
                        override fun onError(i: Int, s: String?) {
                            Log.loge("拉取穿山甲短视频广告失败，loaderId=$loaderId,失败原因:$s,错误码:$i")
                            it.resume(listOf())
                        }

                        override fun onNativeExpressAdLoad(
                            list: MutableList<TTNativeExpressAd>?
                        ) {
                            // A null list resumes as empty, so callers never receive null.
                            it.resume(list ?: listOf())
                            if (list.isNullOrEmpty()) {
                                Log.loge("没有拉取到穿山甲短视频广告,loaderId=$loaderId")
                            } else {
                                Log.loge("拉取到${list.size}条穿山甲短视频广告,loaderId=$loaderId")
                            }
                        }
                    })
        }
    }

    override fun resultClass() = TTNativeExpressAd::class.java

    /**
     * Only loaderId is compared, so two loaders with the same id but different code ids or sizes
     * are equal, and hashCode matches that.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BaseNativeCSJDrawLoader
        return loaderId == other.loaderId
    }

    override fun hashCode(): Int {
        return loaderId.hashCode()
    }

    override suspend fun loadable(store: AdStore, loaderInfo: LoaderInfo): Boolean {
        if (!mEnable) return false
        // A preload runs only on its first attempt (requestCount 0). Otherwise a fetch needs
        // retries left, fewer than mLimit ads of this class stored under loaderInfo.id, and no
        // request in progress. Example: with limit 4, 3 stored, retry 1 of 4 and not requesting,
        // the result is true; a fourth stored ad makes it false.
        return (loaderInfo.isPreload && loaderInfo.requestCount == 0) ||
                (!loaderInfo.isPreload && mRetryTime > loaderInfo.currentRetryCount &&
                        mLimit > store.sizeOf(TTNativeExpressAd::class.java, loaderInfo.id) && !loaderInfo.isRequest)
    }

    override fun toUniqueId(ad: TTNativeExpressAd): String {
        // The id comes from the ad's express view id and the ad object's identity hash with a
        // "csj" prefix, hashed with MD5.
        return MD5Utils.encode("csj" + ad.expressAdView.id + "_" + System.identityHashCode(ad))
    }

    override fun destroy() {

    }

    /**
     * These are process-wide defaults. range, retryTime and limit take effect only in loaders
     * built after they are set, while the other values apply at once.
     */
    companion object {
        private var hasInit = false
        var appId: String = ""
        var appName: String = ""
        var enable: Boolean = true
        var range: Int = 4
        var retryTime: Int = 4
        var limit: Int = 4
    }
}
