/*
 * Builds the plus-sign amount text, finds the coin text and logo in the floating window, and hands
 * both to AnimateRewardOnMain on the main thread. RewardAnimationEnd is the end handler that
 * relays to the control's callback.
 */
package com.melnerex.desktop.module.window.reward

import android.view.View
import com.melnerex.universal.extentions.suspendOnMain
import com.melnerex.universal.widget.ShineTextView
import java.util.Locale

/**
 * Shows the reward amount on the floating window and plays the coin animation on the main thread.
 */
internal class ShortVideoRewardControlRewardAnimation(
  val control: ShortVideoRewardControl,
  private val num: Int,
  val callback: () -> Unit
) {
  suspend fun invokeSuspend() {
    // Both views are looked up by the data id; if either is missing, no animation runs and the
    // callback never fires.
    val goldNum = control.floatWindow.getView(control.data.id.toString())
      ?.findViewById<ShineTextView>(com.yshx.wukong.R.id.gold_coins) ?: return
    // For example, num 50 gives "+50".
    val text = String.format(Locale.getDefault(), "+%s", num)
    // Looked up again from the same window view as goldNum, by the same id.
    val view = control.floatWindow.getView(control.data.id.toString())
      ?.findViewById<View>(com.melnerex.desktop.R.id.reward_logo) ?: return
    // View changes must happen on the main thread.
    suspendOnMain {
      AnimateRewardOnMain(goldNum, text, this@ShortVideoRewardControlRewardAnimation, view).invokeSuspend()
    }
  }
}

/**
 * The finished flag is not consulted: the callback runs whether or not the animation completed,
 * unless the control is destroyed.
 */
class RewardAnimationEnd(val control: ShortVideoRewardControl, val callback: () -> Unit) : (Boolean) -> Unit {
  override fun invoke(finished: Boolean) {
    // Skips the callback once the control is destroyed, so the timer is not restarted after
    // teardown.
    if(control.hasDestroy) return
    callback.invoke()
  }
}
