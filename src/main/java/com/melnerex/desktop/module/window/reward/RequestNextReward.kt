/*
 * Claims the article's reading reward. On failure it disables further rewards and restarts the
 * timer. On success it records the reward, reports it on the main thread, and then posts a
 * web-view refresh.
 */
package com.melnerex.desktop.module.window.reward

import prinotix.client.enums.RewardArticleType
import prinotix.client.models.ReceiveBrowserRewardRsp
import com.umeng.analytics.MobclickAgent
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.db.RewardDb
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.invoke
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.suspendOnMain

internal suspend fun NewsRewardControl.requestNextReward() {
    // A null response returns at once, with no state change and no refresh post.
    val baseRsp = DataManager.receiveBrowserReward(
        RewardArticleType.Article,
        data.id,
        data.newsCategory.toString(),
        mFinishTime
    ) ?: return

    if (hasDestroy) {
        return
    }

    val rsp = baseRsp.busParam as ReceiveBrowserRewardRsp?

    if (!baseRsp.isSuccess || rsp == null) {
        // Continuous timing is switched off before startTimer runs.
        mHasNextReward = false
        mIsContinuousTiming = false
        startTimer()
    } else {
        if (timeOfFirstReward == 0L) {
            timeOfFirstReward = System.currentTimeMillis()
            mock("firstWatchNewAward")
        }
        getDataFromResponse(rsp)
        RewardDb.setRewardDone(data.id)
        // times stops at 4: from 3 it becomes 4, and after that the check fails.
        if (times <= 3)
            times++
        MobclickAgent.onEvent(ref(), "reward_news", data.newsCategory.toString())
        val s = "阅读奖励${rsp.rewardPrice}金币已到帐"
        suspendOnMain {
            callback.onReward(rsp.rewardPrice, data.id.toString())
            handleResult(rsp, s)
        }
    }
    // This runs on both success and failure, but not after either early return.
    LiveEventBus.get().with("refresh_webView", Boolean::class.java).post(true)
}
