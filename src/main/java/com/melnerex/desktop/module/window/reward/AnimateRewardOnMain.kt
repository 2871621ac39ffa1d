/*
 * Runs inside the main-thread block of ShortVideoRewardControlRewardAnimation: it writes the
 * amount, then starts the coin animation, whose end handler carries the control and callback from
 * outer.
 */
package com.melnerex.desktop.module.window.reward

import android.view.View
import com.melnerex.desktop.module.utils.TimerAnim
import com.melnerex.universal.widget.ShineTextView

internal class AnimateRewardOnMain(
  private val goldNum: ShineTextView,
  private val text: String, private val outer: ShortVideoRewardControlRewardAnimation, private val view: View
) {
  /**
   * Sets the amount text before the animation starts, so the coin shows the new value while it
   * moves.
   */
  suspend fun invokeSuspend() {
    goldNum.text = text
    TimerAnim.backRewardAnim(
      goldNum,
      view,
      RewardAnimationEnd(outer.control, outer.callback)
    )
  }
}
