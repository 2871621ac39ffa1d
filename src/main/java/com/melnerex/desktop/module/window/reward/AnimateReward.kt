/*
 * Puts text on goldNum, plays TimerAnim's back-reward animation over goldNum and view, then
 * invokes callback.
 */
package com.melnerex.desktop.module.window.reward

import android.view.View
import com.melnerex.desktop.module.utils.TimerAnim
import com.melnerex.universal.widget.ShineTextView

internal fun NewsRewardControl.animateReward(
    goldNum: ShineTextView,
    text: String,
    view: View,
    callback: () -> Unit
) {
    goldNum.text = text
    TimerAnim.backRewardAnim(goldNum, view) {
        // Drops the callback if the control was destroyed while the animation ran.
        if (hasDestroy) {
            return@backRewardAnim
        }
        callback()
    }
}
