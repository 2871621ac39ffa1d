/*
 * Wraps one reward float window. It builds a Timer for the given id and picks a reward control
 * from the runtime type of data. It then passes start, destroy and timer-callback registration on
 * to the control and the timer. isStarted makes start run only once until destroy clears it. Each
 * start launches the control first and then reports onStart with the id.
 */
package com.melnerex.desktop.module.window.reward

import androidx.fragment.app.FragmentActivity
import com.melnerex.universal.extentions.registerLocalBroadcast
import news.client.models.NewsArticleDetailsDTO

class RewardFloatWindowControl(
    val activity: FragmentActivity,
    val data: Any,
    override val callback: ITimerFloat.Callback,
    floatWindow: TimerRewardFloatWindow,
    val id: String,
) : ITimer.Callback, IRewardInterface {

    override fun registerTimerCallback(callback: ITimer.Callback) {
        timer.registerTimerCallback(callback)
    }

    override fun unregisterTimerCallback(callback: ITimer.Callback) {
        timer.unregisterTimerCallback(callback)
    }

    private val control: IRewardControl?

    private val timer: ITimer

    init {
        timer = Timer(activity, callback,id)
        activity.registerLocalBroadcast(
            "ON_REWARD_FLOAT_CLICK",
        ) {
        }
        // Any other data type leaves control null. start still sets the flag and calls onStart,
        // but nothing is launched.
        control = when(data){
            is NewsArticleDetailsDTO ->{
                NewsRewardControl(activity,data,callback,floatWindow,timer)
            }
            is TimerRewardFloatWindow.TimeRewardData ->{
                TimeRewardControl(activity,data, callback, floatWindow, timer)

            }
            is TimerRewardFloatWindow.ShortVideoRewardData ->{
                ShortVideoRewardControl(activity,data, callback, floatWindow, timer)
            }
            else ->{
                null
            }
        }
    }

    fun getAvailableTime(): Long {
        return timer.availableTime
    }

    var isStarted: Boolean = false
        private set

    fun destroy() {
        isStarted = false
        control?.destroy()
    }

    override fun start() {
        // Repeated calls do nothing until destroy resets isStarted.
        if (isStarted) {
            return
        }
        isStarted = true
        control?.start()
        callback.onStart(id)
    }

    /**
     * The filter goes straight to the timer; it takes a Long and returns a Boolean.
     */
    fun addTimerInterceptFilter(filter: (Long) -> Boolean)=timer.addInterceptFilter(filter)
}
