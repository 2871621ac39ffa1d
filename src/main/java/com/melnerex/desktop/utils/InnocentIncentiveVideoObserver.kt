/*
 * Reacts to integer status codes from a reward video flow as an RxJava Observer. Code 1 closes the
 * waiting dialog and shows the loaded reward video ad on the top activity, and codes 2, 3 and 4
 * set the watched, downloaded and installed flags. Any other code closes the dialog and disposes
 * the subscription. Normal completion closes the dialog, disposes, and runs the no-argument
 * callback.
 */
package com.melnerex.desktop.utils

import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.manager.ActivityStackManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述 : 判断激励视频的Observer
 */
public class InnocentIncentiveVideoObserver(private val waitingDialog:AlertDialog,private val callback: ()->Unit):
    Observer<Int> {
    private var mDisposable:Disposable?=null
    //是否下载了产品
    private var isDownload=false
    //是否安装了产品
    private var isInstalled=false
    //是否看完了视频
    private var isPlayVideo=false
    override fun onNext(t: Int) {
        when(t){
            1->{
                waitingDialog.cancel()
                // StimulateUtils.rewardVideoAd must already be set when code 1 arrives, or the !!
                // throws.
                StimulateUtils.rewardVideoAd!!.showRewardVideoAd(ActivityStackManager.getTopActivity(),
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test")
            }
            2->{
                isPlayVideo=true
            }
            3->{
                isDownload=true
            }
            4->{
                isInstalled=true
            }
            else->{
                waitingDialog.cancel()
                mDisposable?.dispose()
            }
        }
    }

    override fun onComplete() {
        waitingDialog.cancel()
        mDisposable?.dispose()
        callback()
    }

    override fun onSubscribe(d: Disposable) {
        mDisposable=d
    }

    override fun onError(e: Throwable) {
        waitingDialog.cancel()
        Log.loge(e)
    }
}
