/*
 * Handles a received reward. When control.sUserHideRewardTips is set, it animates the reward
 * amount and toasts the content while times is at most 3; otherwise it only restarts the timer.
 */
package com.melnerex.desktop.module.window.reward

import prinotix.client.models.ReceiveBrowserRewardRsp
import com.melnerex.universal.extentions.toast

internal class ShortVideoRewardControlHandleResult(
  val control: ShortVideoRewardControl,
  private val rsp: ReceiveBrowserRewardRsp,
  private val content: String,
) {
  
  /**
   * When the tips are hidden the coin animation plays and its callback bumps times and restarts
   * the timer; otherwise the timer restarts right away.
   */
  suspend fun invokeSuspend() {
    if (control.sUserHideRewardTips) {
      val num = rsp.rewardPrice
      // The lambda runs only when the animation ends on a live control, so times and the timer
      // wait for it.
      control.rewardAnimation(num) {
        control.times++
        control.startTimer()
      }
      // times is raised only in the animation callback, so this check may still see the count from
      // before this reward.
      if (control.times <= 3) {
        // toast奖励
        toast(content)
      }
    } else {
      control.startTimer()
    }
  }
}
