/*
 * Tracks scrolling for ShortVideoRewardControl. Every scroll event updates lastActionTime, and
 * shouldTimeTick stays true only while the list keeps moving with positive dy.
 */
package com.melnerex.desktop.module.window.reward

import androidx.recyclerview.widget.RecyclerView

class ShortVideoRewardControlScrollListener(private val control: ShortVideoRewardControl) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        control.lastActionTime = System.currentTimeMillis()
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            control.shouldTimeTick = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        control.lastActionTime = System.currentTimeMillis()
        if(dy > 0) {
            // This flag check makes resumeTimer run once per downward scroll, not on every
            // scrolled frame.
            if(!control.shouldTimeTick) {
                control.shouldTimeTick = true
                control.timer.resumeTimer()
            }
        } else {
            control.shouldTimeTick = false
        }
    }
}
