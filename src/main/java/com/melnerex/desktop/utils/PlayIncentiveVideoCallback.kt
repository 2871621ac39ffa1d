/*
 * Decides, from a score report response, whether a reward video can be offered. A nonzero
 * nextScore shows a waiting dialog and subscribes to the video status stream, while zero reports
 * all flags false and shows a sold-out toast. The inline observer follows the same status codes as
 * the other observers, and on code 2 it reports nextScore to DataManager before toasting the
 * credited coins. Completion passes the three flags to the callback with showDoubleRewardDialog
 * true.
 */
package com.melnerex.desktop.utils

import prinotix.client.enums.IncentiveVideoType
import prinotix.client.models.ReportScoreRsp
import android.widget.Toast
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.observeMain
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 *  描述 : 播放激励视频callback
 */
internal class PlayIncentiveVideoCallback(private val callback:(isPlayVideo:Boolean, isDownload:Boolean, isInstalled:Boolean,showDoubleRewardDialog:Boolean)->Unit):(ReportScoreRsp)->Unit {
    override fun invoke(rsp: ReportScoreRsp) {
        //nextScore为0则没数据，不为0则有数据
        //奖励视频未被抢到
        if (rsp.nextScore!=0){
            val dialog=AlertDialogUtils.getVideoWaitingDialog()
            dialog.show()
            // timeout starts its 300-second clock on subscription and restarts it after each item;
            // if the clock runs out, the stream switches to Observable.just(-1), and -1 falls into
            // the else branch, which closes the dialog and disposes.
            StimulateUtils.playVideoObservable()
                .timeout(300,TimeUnit.SECONDS, Observable.just(-1))
                .observeMain()
                .subscribe(object:Observer<Int> {
                    private var mDisposable: Disposable? = null
                    //是否下载了产品
                    private var isDownload:Boolean=false
                    //是否安装了产品
                    private var isInstalled:Boolean=false
                    //是否看完了视频
                    private var isPlayVideo:Boolean=false
                    override fun onNext(t: Int) {
                        when(t){
                            1->{
                                dialog.cancel()
                                StimulateUtils.rewardVideoAd!!.showRewardVideoAd(ActivityStackManager.getTopActivity(),
                                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test")
                            }
                            2->{
                                isPlayVideo=true
                                // The toast fires inside reportScore's callback, so it follows the
                                // report rather than the end of the video; for example, a
                                // nextScore of 30 shows 30 followed by the coin text.
                                DataManager.reportScore(IncentiveVideoType.Pangolin,rsp.nextScore){
                                    toast(rsp.nextScore.toString() + "金币已入账，点击下载可获得更多金币！",Toast.LENGTH_LONG)
                                }
                            }
                            3->{
                                isDownload=true
                            }
                            4->{
                                isInstalled=true
                            }
                            else->{
                                dialog.cancel()
                                //超时为-1
                                mDisposable?.dispose()
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                    }

                    override fun onComplete() {
                        callback(isPlayVideo, isDownload, isInstalled,true)
                        dialog.cancel()
                        mDisposable?.dispose()
                    }

                    // Errors close the dialog and are logged without invoking the callback.
                    override fun onError(e: Throwable) {
                        dialog.cancel()
                        Log.loge(e)
                    }
                })
        }else{
            callback(false, false, false, false)
            toast("激励视频已抢光，请稍候再来~~")
        }
    }
}
