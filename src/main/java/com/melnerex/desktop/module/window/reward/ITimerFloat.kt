/*
 * Declares a floating timer view: attach it with data, an activity and an id, show, dismiss or
 * dispatch it, and notify registered listeners.
 */
package com.melnerex.desktop.module.window.reward

import androidx.fragment.app.FragmentActivity

interface ITimerFloat {
    fun attach(data: Any, activity: FragmentActivity, id: String)
    fun getAvailableTime(data: Any): Long
    fun show()
    fun dismiss()
    fun dispatch()

    fun registerCallback(callback: Callback)
    fun unregisterCallback(callback: Callback)

    /**
     * Takes and returns a Long predicate; this interface declares no matching remove method.
     */
    fun addTimerInterceptFilter(filter: (Long) -> Boolean): ((Long) -> Boolean)

    /**
     * All methods default to empty bodies and receive a String id.
     */
    interface Callback {
        fun onAttach(id: String) {}
        fun onDismiss(id: String) {}
        fun onDispatch(id: String) {}
        fun onEnd(id: String) {}
        fun onReward(reward: Int, id: String) {}
        fun onShown(id: String) {}
        fun onStart(id: String) {}
        fun onTimerPause(id: String) {}
        fun onTimerResume(id: String) {}
        fun onTimerStart(id: String) {}
        fun onTimerStop(id: String) {}
    }


}
