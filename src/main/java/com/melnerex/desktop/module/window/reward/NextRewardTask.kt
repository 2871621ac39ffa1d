/*
 * Requests the video reward for the control's current item and writes the result back into
 * ShortVideoRewardControl. On failure it turns off further rewards and continuous timing, then
 * restarts the timer. On success it stores the reward and notifies the callback on the main
 * thread. In both cases it then posts a refresh_webView event.
 */
package com.melnerex.desktop.module.window.reward

import prinotix.client.enums.RewardArticleType
import prinotix.client.models.BaseRsp
import prinotix.client.models.ReceiveBrowserRewardRsp
import com.umeng.analytics.MobclickAgent
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.db.RewardDb
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.invoke
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.suspendOnMain

internal class NextRewardTask(private val control : ShortVideoRewardControl) {
    suspend fun run() {
        // A null response ends the run with no state change and no refresh event.
        val rsp: BaseRsp<ReceiveBrowserRewardRsp> = DataManager.receiveBrowserReward(
                RewardArticleType.Video,
                control.data.id,
                control.data.newsCategory.toString(),
                control.mFinishTime
        ) ?: return
        //处理reward的数据
        if (control.hasDestroy) return
        val data = rsp.busParam
        if (!rsp.isSuccess || data == null) {
            control.mHasNextReward = false
            control.mIsContinuousTiming = false
            control.startTimer()
        } else {
            // A value of 0 means no reward has been given yet, so this runs only for the first
            // reward.
            if (control.timeOfFirstReward == 0L) {
                control.timeOfFirstReward = System.currentTimeMillis()
                mock("firstWatchNewAward")
            }
            control.getDataFromResponse(data)
            RewardDb.setRewardDone(control.data.id)
            // times only goes up while it is 3 or less, so it stops at 4.
            if (control.times <= 3) control.times++
            MobclickAgent.onEvent(control.ref(), "reward_news", control.data.newsCategory.toString())
            val hint = "视频奖励${data.rewardPrice}金币已到帐"
            suspendOnMain {
                control.callback.onReward(data.rewardPrice, control.data.id.toString())
                control.handleResult(data, hint)
            }
        }
        LiveEventBus.get().with("refresh_webView", Boolean::class.javaObjectType).post(true)
    }
}
