/*
 * Handles reward video status codes for a watch-video sign-in. Code 1 shows the ad, and code 2
 * marks the video watched and requests the sign-in from DataManager. Codes 3 and 4 set the
 * download and install flags, and other codes close the dialog and dispose. On completion the
 * callback receives all three flags.
 */
package com.melnerex.desktop.utils

import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述 : 播放激励视频验证onNext
 */
public class PlayWatchVideoSignInIncentiveVideoObserver(
    private val callback: (isPlayVideo: Boolean, isDownload: Boolean, isInstalled: Boolean) -> Unit,
    private val waitingDialog: AlertDialog
) : Observer<Int> {
    private var mDisposable: Disposable? = null

    //是否下载了产品
    private var isDownload = false

    //是否安装了产品
    private var isInstalled = false

    //是否看完了视频
    private var isPlayVideo = false
    override fun onNext(t: Int) {
        when (t) {
            1 -> {
                waitingDialog.cancel()
                StimulateUtils.rewardVideoAd!!.showRewardVideoAd(
                    ActivityStackManager.getTopActivity(),
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test"
                )
            }
            2 -> {
                isPlayVideo = true
                // The result callback is empty and the success toast is shown right away, without
                // waiting for or checking the sign-in response.
                DataManager.watchVideoSignIn {
                }
                toast("签到成功，下载获取更多奖励")
            }
            3 -> {
                isDownload = true
            }
            4 -> {
                isInstalled = true
            }
            else -> {
                waitingDialog.cancel()
                mDisposable?.dispose()
            }
        }
    }

    override fun onComplete() {
        callback(isPlayVideo, isDownload, isInstalled)
        waitingDialog.cancel()
        mDisposable?.dispose()
    }

    override fun onSubscribe(d: Disposable) {
        mDisposable = d
    }

    /**
     * An error closes the dialog and logs, but the callback is never called, so the caller
     * receives none of the flags.
     */
    override fun onError(e: Throwable) {
        waitingDialog.cancel()
        Log.loge(e)
    }
}
