/*
 * Plays a short show-and-hide sequence with view animations. backRewardAnim grows one view from
 * nothing while sliding another down by its own height, then after 1.6 s reverses both and reports
 * completion. Each helper builds a 500 ms one-shot animation with fillAfter, so the end state
 * stays on screen until the next animation on that view replaces it.
 */
package com.melnerex.desktop.module.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

class TimerAnim {
    companion object {
        /**
         * scaleView is made visible before it grows, and nothing here sets it back to gone after
         * it shrinks.
         */
        fun backRewardAnim(scaleView: View, translateView: View, callback: (Boolean) -> Unit) {
            scaleView.visibility = View.VISIBLE
            grow(scaleView)
            slideOut(translateView)
            // The 1600 ms delay leaves the finished 500 ms entrance state on screen for about 1.1
            // s. The callback fires as the reverse starts, not when it ends, and always receives
            // true.
            scaleView.postDelayed({
                shrink(scaleView)
                slideIn(translateView)
                callback(true)
            }, 1600)
        }

        /**
         * 缩小动画
         */
        fun shrink(v: View) {
            // Scales both axes from full size to zero around the view's centre, with the pivot at
            // half its own width and height. Visibility is untouched, so with fillAfter the view
            // is no longer seen but still takes its layout space.
            val animationSet = ScaleAnimation(
                1F,
                0F,
                1F,
                0F,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animationSet.duration = 500
            animationSet.repeatCount = 0//动画的重复次数
            animationSet.fillAfter = true//设置为true，动画转化结束后被应用
            v.startAnimation(animationSet)
        }

        /**
         * 放大动画
         */
        private fun grow(v: View) {
            // Mirror of shrink that grows from zero to full size around the centre, so the view
            // must already be visible to be seen.
            val animationSet = ScaleAnimation(
                0F,
                1F,
                0F,
                1F,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animationSet.duration = 500
            animationSet.repeatCount = 0//动画的重复次数
            animationSet.fillAfter = true//设置为true，动画转化结束后被应用
            v.startAnimation(animationSet)
        }

        /**
         * 移出动画
         */
        private fun slideOut(v: View) {
            // Moves the view down by one full own height; fillAfter leaves it there until
            // slideIn runs.
            val animationSet = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0F,
                Animation.RELATIVE_TO_SELF,
                0F,
                Animation.RELATIVE_TO_SELF,
                0F,
                Animation.RELATIVE_TO_SELF,
                1f
            )
            animationSet.duration = 500
            animationSet.repeatCount = 0//动画的重复次数
            animationSet.fillAfter = true//设置为true，动画转化结束后被应用
            v.startAnimation(animationSet)
        }

        /**
         * 移入动画
         */
        fun slideIn(v: View) {
            // Starts one own height below and returns to the original position, undoing
            // slideOut.
            val animationSet = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0F,
                Animation.RELATIVE_TO_SELF,
                0F,
                Animation.RELATIVE_TO_SELF,
                1F,
                Animation.RELATIVE_TO_SELF,
                0f
            )
            animationSet.duration = 500
            animationSet.repeatCount = 0//动画的重复次数
            animationSet.fillAfter = true//设置为true，动画转化结束后被应用
            v.startAnimation(animationSet)
        }
    }
}
