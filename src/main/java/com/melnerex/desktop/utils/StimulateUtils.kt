/*
 * Loads and shows rewarded video ads through the ad SDK, turning its callbacks into Boolean
 * lambdas. A load request is built from screen size, user id and orientation. When the SDK
 * delivers an ad, it is stored in the shared rewardVideoAd field and given interaction and
 * download listeners. playVideoObservable maps the four callback groups to emitted codes 1 to 4,
 * and any false result completes the stream. playVideo shows the stored ad and at once starts
 * loading the next one, so the singleton's fields are shared by every request.
 */
package com.melnerex.desktop.utils

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.launchBackground
import com.melnerex.universal.extentions.screenHeight
import com.melnerex.universal.extentions.screenWidth
import com.melnerex.universal.extentions.suspendOnMain
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil
import io.reactivex.Observable
import kotlinx.coroutines.delay

object StimulateUtils {
    /**
     * The pixel-to-dp conversion runs once, on first access, using whichever activity is on top at
     * that moment; the result is the express view's accepted size.
     */
    private val screenWidthDp by lazy { AbViewUtil.px2dp(ActivityStackManager.getTopActivity(), screenWidth) }
    private val screenHeightDp by lazy { AbViewUtil.px2dp(ActivityStackManager.getTopActivity(), screenHeight) }
    private val screenWidthPx by lazy { screenWidth }
    private val screenHeightPx by lazy { screenHeight }
    private var codeId = getString(R.string.csj_reward_video_codeid)

    /**
     * 1表示竖版 2表示横版
     */
    private var orientation = TTAdConstant.VERTICAL

    /**
     * Each successful load overwrites this, so the preload started by playVideo replaces the ad
     * being shown once its load callback arrives.
     */
    var rewardVideoAd: TTRewardVideoAd? = null

    private val mIsExpress = true
    private var mHasShowDownloadActive = false
    private var mTTAdNative: TTAdNative? = null

    /**
     * This runs on first access of the object. If the ad manager is null, mTTAdNative stays null
     * and isEnabled reports false.
     */
    init {
        if (mTTAdNative == null) {
            val manager = AdControl.ttAdManager
            mTTAdNative = manager?.createAdNative(ActivityStackManager.getApplicationContext())
        }
    }

    /**
     * A nonzero user id is required because every ad slot sends it as the user id.
     */
    val isEnabled get() = AdControl.isAdEnabled && DataManager.userId != 0L && mTTAdNative != null

    /**
     * Each subscription recreates the ad native and issues a new load. It emits 1 when the video
     * is cached, 2 when it completes, 3 when the download finishes and 4 on install. A load error,
     * close, skip or video error completes the stream, so one subscriber may see 1, 2, 3 and then
     * nothing more.
     */
    fun playVideoObservable(): Observable<Int> {
        return Observable.create<Int> { emitter ->
            val manager = AdControl.ttAdManager
            mTTAdNative = manager?.createAdNative(ActivityStackManager.getApplicationContext())
            // With a null manager the load is skipped, and the observable emits nothing and never
            // terminates.
            mTTAdNative?.loadRewardVideoAd(
                getAdSlot(),
                createRewardVideoAdListener(
                    { if (it) emitter.onNext(1) else emitter.onComplete() },
                    { if (it) emitter.onNext(2) else emitter.onComplete() },
                    { if (it) emitter.onNext(3) else emitter.onComplete() },
                    { if (it) emitter.onNext(4) else emitter.onComplete() }
                )
            )
        }
    }

    /**
     * The no-op callbacks mean this load only refreshes rewardVideoAd; it reuses the existing ad
     * native rather than creating one.
     */
    fun preloadVideo() {
        mTTAdNative?.loadRewardVideoAd(
            getAdSlot(),
            createRewardVideoAdListener(
                {},
                {},
                {},
                {}
            )
        )
    }

    fun playVideo() {
        if (rewardVideoAd != null) {
            // The ad is shown before the preload so that the reference used here is still the
            // current one.
            rewardVideoAd!!.showRewardVideoAd(
                ActivityStackManager.getTopActivity(),
                TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                "scenes_test"
            )
            preloadVideo()
        } else {
            toast("请先加载广告")
        }
    }

    /**
     * A fresh slot is built per load, so the current user id is read each time.
     */
    private fun getAdSlot() =
        AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(500) //奖励的数量
            .setExpressViewAcceptedSize(screenWidthDp, screenHeightDp)
            .setUserID(DataManager.userId.toString())//用户id
            .setMediaExtra("media_extra") //附加参数
            .setOrientation(orientation) //期望视频的播放方向
            .build()

    /**
     * The loader lambda gets false on a load error and true once the video is cached. The other
     * three are handed to the listeners attached when the ad material loads.
     */
    private fun createRewardVideoAdListener(
        callbackLoader: (Boolean) -> Unit,
        callbackInteraction: (Boolean) -> Unit,
        callbackDownload: (Boolean) -> Unit,
        callbackInstalled: (Boolean) -> Unit
    ) = object : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String) {
            callbackLoader(false)
        }

        /**
         * 视频资源缓存到本地的回调。
         */
        override fun onRewardVideoCached() {
            callbackLoader(true)
        }

        /**
         * 视频广告的素材加载完毕的回调。
         */
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
            rewardVideoAd = ad
            // Listeners are attached per ad because each load delivers a new ad object.
            rewardVideoAd!!.setRewardAdInteractionListener(createInteractionListener(callbackInteraction))
            rewardVideoAd!!.setDownloadListener(createDownloadListener(callbackDownload, callbackInstalled))
        }
    }

    private fun createInteractionListener(callback: (Boolean) -> Unit) =
        object : TTRewardVideoAd.RewardAdInteractionListener {
            // Clearing this flag ends the reminder loop at its next tick.
            var isToast = true
            override fun onAdShow() {
                toast("视频播放期间无法退出，请耐心等待")
                launchBackground {
                    suspendOnMain {
                        // index runs from 0 to 60 with a 500 ms delay each pass. Toasts fire on
                        // even values, giving at most 31 reminders over about 30.5 seconds.
                        var index = 0
                        val maxTime = 60
                        while (index <= maxTime) {
                            delay(500)
                            if (!isToast) break
                            if (index++ % 2 == 0) {//偶数次提示，即每秒一次
                                toast("必须点击下载才能获得奖励")
                            }
                        }
                    }
                }

            }

            // A click on the bar stops the reminders without invoking the callback.
            override fun onAdVideoBarClick() {
                isToast = false
            }

            override fun onAdClose() {
                isToast = false
                callback.invoke(false)
            }

            override fun onVideoComplete() {
                isToast = false
                callback.invoke(true)
            }

            override fun onVideoError() {
                isToast = false
                callback.invoke(false)
                toast("您的请求过于频繁！视频播放失败~")
            }

            // Reward verification only stops the reminders; its result is not forwarded to the
            // callback.
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                isToast = false
            }

            override fun onSkippedVideo() {
                isToast = false
                callback.invoke(false)
            }
        }

    private fun createDownloadListener(callbackDownload: (Boolean) -> Unit, callbackInstalled: (Boolean) -> Unit) =
        object : TTAppDownloadListener {
            override fun onIdle() {
                mHasShowDownloadActive = false
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                Log.loge("onDownloadActive==totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
                // This flag is set on the first progress event and reset on idle; progress is
                // otherwise only logged.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                }
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                Log.loge("onDownloadPaused===totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                Log.loge("onDownloadFailed==totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                Log.loge("onDownloadFinished==totalBytes=$totalBytes,fileName=$fileName,appName=$appName")
                // Only finish and install forward true; pause and failure are only logged.
                callbackDownload(true)
            }

            override fun onInstalled(fileName: String, appName: String) {
                Log.loge("onInstalled==,fileName=$fileName,appName=$appName")
                callbackInstalled(true)
            }
        }

    /**
     * Values outside the three known ad type constants fall through to the unknown-type label.
     */
    private fun getAdType(type: Int): String {
        return when (type) {
            TTAdConstant.AD_TYPE_COMMON_VIDEO -> "普通激励视频，type=$type"
            TTAdConstant.AD_TYPE_PLAYABLE_VIDEO -> "Playable激励视频，type=$type"
            TTAdConstant.AD_TYPE_PLAYABLE -> "纯Playable，type=$type"
            else -> "未知类型+type=$type"
        }
    }
}
