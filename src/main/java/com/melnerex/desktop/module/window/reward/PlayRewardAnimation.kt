/*
 * Finds the news item's reward float view, its coin text view and its logo view, formats the
 * earned amount, and runs the reward animation on the main thread.
 */
package com.melnerex.desktop.module.window.reward

import android.view.View
import com.melnerex.universal.extentions.suspendOnMain
import com.melnerex.universal.widget.ShineTextView
import java.util.Locale

internal suspend fun NewsRewardControl.playRewardAnimation(num: Int, callback: () -> Unit) {
    val rewardFloat = floatWindow.getView(data.id.toString())
        ?: return
    val rewardTv = rewardFloat.findViewById<ShineTextView?>(com.yshx.wukong.R.id.gold_coins)
        ?: return
    // With num 25 this gives "+25"; if any view lookup fails, the function returns early and
    // callback is never called.
    val reward = String.format(
        Locale.getDefault(),
        "+%s",
        num
    )
    val rewardImg = floatWindow.getView(data.id.toString())
        ?.findViewById<View?>(com.melnerex.desktop.R.id.reward_logo) ?: return
    suspendOnMain {
        animateReward(rewardTv, reward, rewardImg, callback)
    }
}
