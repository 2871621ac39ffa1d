/*
 * Declares starting a reward flow, adding and removing timer listeners, and exposing a
 * floating-timer callback.
 */
package com.melnerex.desktop.module.window.reward

interface IRewardInterface {
    fun start()
    fun registerTimerCallback(callback: ITimer.Callback)
    fun unregisterTimerCallback(callback: ITimer.Callback)
    val callback: ITimerFloat.Callback
}
