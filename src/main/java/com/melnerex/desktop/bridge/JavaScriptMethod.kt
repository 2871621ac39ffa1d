/*
 * Exposes a reward-video action that script code in a WebView can call, since watchVideo carries
 * @JavascriptInterface. watchVideo checks the switches in AdControl and StimulateUtils and takes
 * isLock. It then subscribes to StimulateUtils' play-video stream, receiving callbacks through
 * observeMain. Code 1 shows the loaded ad on the top activity, and codes 2 to 4 are only logged.
 * Any other code, completion or an error clears the lock so a later call can start a new flow.
 */
package com.melnerex.desktop.bridge

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.utils.StimulateUtils
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.observeMain
import com.melnerex.universal.manager.ActivityStackManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class JavaScriptMethod {

    companion object {
        const val JAVAINTERFACE = "jnsdk"
    }

    /**
     * Set by the JavaScript caller and cleared in the observer callbacks below; it stays true for
     * as long as a flow has not ended.
     */
    var isLock = AtomicBoolean(false)

    /**
     *  激励穿山甲广告
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    fun watchVideo() {
        // Passes when the flag is on or a manager already exists, so a manager created by an
        // earlier initAd still allows playback after turnOffAd clears isCsjEnabled.
        if (AdControl.isCsjEnabled || AdControl.ttAdManager != null) {
            if (StimulateUtils.isEnabled) {
                // Only one reward video flow runs at a time. The lock is released only by the else
                // branch, onComplete or onError.
                if (!isLock.get()) {
                    isLock.set(true)

                    val observable: Observable<Int> = StimulateUtils
                        .playVideoObservable()
                        .timeout(300, TimeUnit.SECONDS, Observable.just(-1))

                    observable.observeMain()
                        .subscribe(object : Observer<Int> {
                            // Kept from onSubscribe so the else branch and onComplete can cancel
                            // the subscription.
                            private var mDisposable: Disposable? = null

                            override fun onNext(t: Int) {
                                // rewardVideoAd is force-unwrapped on code 1, so the stream must
                                // have set it before emitting 1.
                                when (t) {
                                    //激励得到数据之后加载并展示视频
                                    1 -> StimulateUtils.rewardVideoAd!!.showRewardVideoAd(
                                        ActivityStackManager.topActivity,
                                        TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                                        "scenes_test"
                                    )

                                    //视频广告被观看
                                    2 -> Log.loge("观看了视频")

                                    //应用下载完成
                                    3 -> Log.loge("下载成功了")

                                    //安装完成
                                    4 -> Log.loge("安装成功了")

                                    //其他
                                    else -> {
                                        Log.loge("其他异常")
                                        // Reached for any unexpected code, including the -1
                                        // timeout fallback; disposing stops further codes from
                                        // this stream.
                                        isLock.set(false)
                                        mDisposable?.dispose()
                                    }
                                }
                            }

                            override fun onSubscribe(d: Disposable) {
                                mDisposable = d
                            }

                            override fun onComplete() {
                                Log.loge("onComplete")
                                isLock.set(false)
                                mDisposable?.dispose()
                            }

                            // Clearing the lock here lets the next watchVideo call retry after
                            // playVideoObservable fails.
                            override fun onError(e: Throwable) {
                                Log.loge(e)
                                isLock.set(false)
                            }
                        })
                }
            }
        }
    }
}
