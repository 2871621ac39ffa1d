/*
 * Loads feed ads through TTAdSdk for one ad slot and feeds them into the AdLoader framework.
 * Companion settings are read or copied by each instance, and init must run before load so that
 * the SDK is set up. loadable uses the AdStore count and LoaderInfo flags to decide whether a
 * request may start. load suspends until the SDK listener answers, and toUniqueId and resultClass
 * let the store key and look up the returned TTFeedAd objects.
 */
package com.melnerex.universal.business.ad.x.loader

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.util.MD5Utils
import com.melnerex.universal.business.ad.x.core.AdLoader
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.LoaderInfo
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.manager.ActivityStackManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BaseNativeCSJLoader(
    private val loaderId: String,
    private val codeId: String,
    val width: Float,
    val height: Float
) : AdLoader<TTFeedAd> {
    /**
     * Uses the one id as both loaderId and codeId, so the loader's identity and the requested slot
     * are the same string.
     */
    constructor(id: String, width: Float, height: Float) : this(
        id,
        id,
        width, height
    )

    companion object {
        var appId: String = ""
        var appName: String = ""
        var enable: Boolean = true

        var range: Int = 4
        var retryTime: Int = 4
        var limit: Int = 4

        private var hasInit = false
    }

    /**
     * mRange, mRetryTime and mLimit copy the companion defaults when the instance is built, so
     * later changes to the companion do not reach existing loaders; mRange is the ad count asked
     * for per request.
     */
    var mRange: Int = range

    var mRetryTime: Int = retryTime

    var mLimit: Int = limit

    /**
     * True only when the global switch is on and all four strings are non-blank; otherwise
     * loadable always returns false.
     */
    private val mEnable: Boolean
        get() = enable && appName.isNotBlank() && appId.isNotBlank() && loaderId.isNotBlank() && codeId.isNotBlank()

    override fun id(): String {
        return loaderId
    }

    /**
     * A preload is allowed only before any request has been made. A normal load needs retries
     * left, fewer than mLimit cached TTFeedAd for this id, and no request in flight; for example,
     * with mLimit 4 and 4 ads stored it returns false.
     */
    override suspend fun loadable(store: AdStore, loaderInfo: LoaderInfo): Boolean {
        return if (mEnable.not()) {
            false
        } else {
            (loaderInfo.isPreload && loaderInfo.requestCount == 0) || (
                    !loaderInfo.isPreload &&
                            mRetryTime > loaderInfo.currentRetryCount &&
                            mLimit > store.sizeOf(
                        TTFeedAd::class.java,
                        loaderInfo.id
                    ) && !loaderInfo.isRequest)
        }
    }

    override fun init(info: LoaderInfo) {
        // Skips SDK setup only when both the LoaderInfo flag and the companion flag are set;
        // hasInit is shared by every instance.
        if (info.hasInit && hasInit) {
            return
        }
        //初始化穿山甲
        TTAdSdk.init(
            ActivityStackManager.getApplicationContext(),
            TTAdConfig.Builder()
                .debug(true)//测
                .appId(appId)
                .appName(appName)
                .titleBarTheme(0)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 5, 3)
                .build()
        )
        hasInit = true
    }

    override suspend fun load(info: LoaderInfo): List<TTFeedAd> {
        loge("正在拉取穿山甲广告,loaderId=${loaderId}")
        // Suspends until the feed listener calls back; onError and a null result both resume with
        // an empty list, so a failure reaches the caller as no ads rather than as an exception.
        return suspendCoroutine { continuation ->
            TTAdSdk.getAdManager()
                .createAdNative(ActivityStackManager.getFirstActivity())
                .loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(width.toInt(), height.toInt())
                        .setAdCount(mRange)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            loge("拉取穿山甲广告失败，loaderId=${loaderId},失败原因:${message},错误码:${code}")
                            continuation.resume(emptyList())
                        }

                        override fun onFeedAdLoad(resultAds: List<TTFeedAd>?) {
                            //如果请求结果为null 认为未获取到广告
                            if (resultAds != null) {
                                continuation.resume(resultAds)
                            } else {
                                continuation.resume(emptyList())
                            }

                            //根据结果判断是否有效
                            if (resultAds != null && resultAds.isNotEmpty()) {
                                loge("拉取到${resultAds.size}条穿山甲广告,loaderId=${loaderId}")
                            } else {
                                loge("没有拉取到穿山甲广告,loaderId=${loaderId}")
                            }
                        }
                    })
        }
    }

    //定义返回的广告class，返回错误将导致缓存数据获取不到该loader取到的广告
    override fun resultClass(): Class<TTFeedAd> {
        return TTFeedAd::class.java
    }

    override fun destroy() {

    }

    /**
     * Keys the ad by an MD5 of a fixed prefix plus its description, title and source, so ads with
     * the same texts get the same id.
     */
    override fun toUniqueId(ad: TTFeedAd): String {
        return MD5Utils.encode("csj" + ad.description + ad.title + ad.source)
    }

    /**
     * Equality and hashCode use loaderId alone, so loaders with the same id but a different codeId
     * or size count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BaseNativeCSJLoader

        if (loaderId != other.loaderId) return false

        return true
    }

    override fun hashCode(): Int {
        return loaderId.hashCode()
    }


}
