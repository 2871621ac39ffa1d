/*
 * If sUserHideRewardTips is false, it only restarts the timer. Otherwise it animates the reward,
 * restarts the timer afterward unless destroyed, and shows a toast while times is at most 3.
 */
package com.melnerex.desktop.module.window.reward

import prinotix.client.models.ReceiveBrowserRewardRsp
import com.melnerex.universal.extentions.toast

internal suspend fun NewsRewardControl.showRewardResult(
    reward: ReceiveBrowserRewardRsp,
    content: String
) {
    if (!sUserHideRewardTips) {
        startTimer()
        return
    }
    rewardAnimation(reward.rewardPrice) {
        if (hasDestroy) {
            return@rewardAnimation
        }
        startTimer()
    }
    if (times <= 3)
        toast(content)
}
