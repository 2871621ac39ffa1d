/*
 * Declares the contract for a reward timer: start, stop, pause and resume controls, progress and
 * time setters, listener registration, and start-time intercept filters, plus shared state
 * constants and a progress-to-time conversion.
 */
package com.melnerex.desktop.module.window.reward

import androidx.annotation.IntDef
import androidx.fragment.app.FragmentActivity

interface ITimer {

    /**
     * STATE limits Int values to the four constants below; with SOURCE retention the check serves
     * lint only and is absent from compiled classes.
     */
    @IntDef(STATE_IDLE, STATE_STOP, STATE_TICK, STATE_PAUSE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class STATE

    val availableTime: Long
    fun startTimer()
    fun stopTimer()
    fun pauseTimer()
    fun resumeTimer()
    val id: String
    fun isStarted(): Boolean
    fun setProgress(progress: Float)
    fun setTime(time: Float)
    val callBack: ITimerFloat.Callback
    fun registerTimerCallback(callback: Callback)
    fun unregisterTimerCallback(callback: Callback)
    val activity: FragmentActivity

    /**
     * The returned lambda has the same type that removeInterceptFilter accepts.
     */
    fun addInterceptFilter(interceptor: (timeStart: Long) -> Boolean): (timeStart: Long) -> Boolean
    fun removeInterceptFilter(interceptor: (timeStart: Long) -> Boolean): Boolean

    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     */
    interface Callback {
        fun onTimerStart(total: Float, totalTime: Float, id: String) {}
        fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {}
        fun onTimerEnd(total: Float, totalTime: Float, id: String) {}
        fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {}
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_STOP = 1
        const val STATE_TICK = 2
        const val STATE_PAUSE = 3

        /**
         * Divisor for getTimeFromProgress: 40 progress units make one time unit.
         */
        const val ratio: Float = 40F

        /**
         * Converts progress to time by dividing by ratio, e.g. progress 80 gives 2.
         */
        fun getTimeFromProgress(progress: Float): Float {
            return progress / ratio
        }


    }

}
