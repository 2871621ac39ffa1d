/*
 * Handles the same integer status codes for a doubled reward, with type choosing between daily
 * sign-in (0) and treasure box (1). Code 1 shows the reward video, and code 2 asks DataManager to
 * double the matching reward and stores the granted amount in totalGold. Codes 3 and 4 mark
 * download and install, and other codes close the dialog and dispose. On completion the callback
 * receives totalGold and both flags.
 */
package com.melnerex.desktop.utils

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 *  描述 : 播放每日签到翻倍激励视频验证onNext
 */
public class PlayDailySignInIncentiveVideoObserver(
    private val waitingDialog: AlertDialog, private val callback: (score: Int, isDownload: Boolean, isInstalled: Boolean) -> Unit,
    /**
     * 操作类型 0：每日签到，1：开宝箱
     */
    private val type: Int
):Observer<Int> {
    private var isDownload=false
    private var isInstalled=false
    private var mDisposable: Disposable? = null
    /**
     * Stays 0 unless the doubling response reports a positive amount; for example, a signGold of
     * 50 sets it to 50, while 0 leaves it at 0 and shows no toast.
     */
    private var totalGold=0
    override fun onNext(t: Int) {
        when(t){
            1->{
                waitingDialog.cancel()
                StimulateUtils.rewardVideoAd!!.showRewardVideoAd(ActivityStackManager.getTopActivity(),
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test")
            }
            2->{
                Log.loge("观看了视频")
                // A type other than 0 or 1 matches no branch, so watching the video requests no
                // doubling and totalGold stays 0.
                when(type){
                    0->{
                        //进行了翻倍
                        DataManager.doubleDailySignIn {
                            //奖励到账
                            if (it.signGold>0){
                                toast("翻倍奖励已到账！点击下载，并安装，可获取超多额外奖励",Toast.LENGTH_LONG)
                                totalGold=it.signGold
                            }
                        }
                    }
                    1->{
                        DataManager.doubleOpenBox{
                            if (it.coin>0){
                                toast("翻倍奖励已到账！点击下载，并安装，可获取超多额外奖励",Toast.LENGTH_LONG)
                                totalGold=it.coin
                            }
                        }
                    }
                }
            }
            3->{
                Log.loge("下载成功了")
                isDownload=true
            }
            4->{
                Log.loge("安装成功了")
                isInstalled=true
            }
            else->{
                waitingDialog.cancel()
                Log.loge("其他异常")
                mDisposable?.dispose()
            }
        }
    }

    override fun onComplete() {
        waitingDialog.cancel()
        // totalGold holds the doubled amount only if the DataManager callback ran before
        // completion; otherwise the callback gets 0.
        callback(totalGold, isDownload, isInstalled)
        Log.loge("onComplete")
        mDisposable?.dispose()
    }

    override fun onSubscribe(d: Disposable) {
        mDisposable=d
    }

    override fun onError(e: Throwable) {
        waitingDialog.cancel()
        Log.loge(e)
    }
}
