/*
 * Restarts the control's timer, or does nothing if the control is already destroyed.
 */
package com.melnerex.desktop.module.window.reward

private class ShortVideoRewardControlHandleResultAction(private val task: ShortVideoRewardControlHandleResult) : () -> Unit {
    override fun invoke() {
        if (task.control.hasDestroy) return
        task.control.startTimer()
    }
}
