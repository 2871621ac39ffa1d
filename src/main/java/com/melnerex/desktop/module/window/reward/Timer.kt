/*
 * Runs a cancellable background countdown in 25 ms steps and reports its start, ticks, end, pause,
 * resume, stop and destroy to listeners. startTimer replaces any running coroutine with a new
 * loop. Each step advances progress only when every intercept filter accepts the elapsed time; the
 * first filter is the shouldTick flag that pauseTimer and resumeTimer toggle. Start, tick and end
 * events go to registered ITimer.Callback listeners on the main thread, while the constructor's
 * callBack receives the control events. The timer observes the activity lifecycle, so pausing,
 * resuming and destruction follow the screen.
 */
package com.melnerex.desktop.module.window.reward

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melnerex.universal.extentions.launchBackground
import com.melnerex.universal.extentions.runOnUiThread
import com.melnerex.universal.extentions.suspendOnMain
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class Timer internal constructor(
    override val activity: FragmentActivity,
    override val callBack: ITimerFloat.Callback,
    override val id: String
) : ITimer, DefaultLifecycleObserver {
    /// region Timer 做UI回调
    private var job: Job? = null
    private var disposable: Disposable? = null
    private var isLastStateRunning = false
    @Volatile
    private var progress = 0
    /**
     * Duration in seconds. The loop runs totalTime * 40 steps of 25 ms, so 3F gives 120 steps, or
     * 3000 ms.
     */
    internal var totalTime = 0F
    override val availableTime get() = mAvailableTime
    @Volatile
    private var mAvailableTime = 0L

    override fun setTime(time: Float) {
        totalTime = time
    }

    override fun setProgress(progress: Float) {
        // Truncated to a whole step count, so 2.9F becomes 2.
        this.progress = progress.toInt()
    }


    private val callbacks: ArrayList<ITimer.Callback> by lazy {
        ArrayList<ITimer.Callback>()
    }
    @Volatile
    internal var isTimerStarted = false
    @Volatile
    internal var isDestroy = false

    init {
        runOnUiThread {
            activity.lifecycle.addObserver(this)
        }
    }


    private val filters: ArrayList<(Long) -> Boolean> by lazy {
        arrayListOf<(Long) -> Boolean>({
            shouldTick
        })
    }

    @Volatile
    private var shouldTick = false

    /**
     * Returns the same lambda so the caller can later pass it to removeInterceptFilter, which
     * matches by equality and removes only the first match.
     */
    override fun addInterceptFilter(interceptor: (Long) -> Boolean): (Long) -> Boolean {
        filters.add(interceptor)
        return interceptor
    }

    override fun removeInterceptFilter(interceptor: (Long) -> Boolean): Boolean {
        val iterator = filters.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == interceptor) {
                iterator.remove()
                return true
            }
        }
        return false
    }

    override fun isStarted(): Boolean {
        return isTimerStarted
    }

    override fun registerTimerCallback(callback: ITimer.Callback) {
        // Duplicates are ignored, so a listener is notified once per event.
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
    }

    override fun unregisterTimerCallback(callback: ITimer.Callback) {
        callbacks.remove(callback)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (isLastStateRunning) resumeTimer()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Remembers whether the timer was ticking, so onResume restarts only a timer that was
        // running before the pause.
        isLastStateRunning = shouldTick
        pauseTimer()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Set before stopping so the background loop's condition fails even if cancellation has
        // not yet reached it.
        isDestroy = true
        stopTimer()
        onTimerDestroy()
    }

    internal fun onTick(progress: Float, total: Float, totalTime: Float) {
        callbacks.forEach {
            it.onTimerTick(progress, total, totalTime, id)
        }
    }

    internal fun onTimerStart() {
        callbacks.forEach {
            it.onTimerStart(totalTime * 40F, totalTime, id)
        }
    }

    internal fun onTimerEnd() {
        callbacks.forEach {
            it.onTimerEnd(totalTime * 40F, totalTime, id)
        }
        // Cleared after notifying, so isStarted reports false once the countdown has finished.
        isTimerStarted = false
    }

    private fun onTimerDestroy() {
        callbacks.forEach {
            it.onTimerDestroy(progress.toFloat(), totalTime * 40F, totalTime, id)
        }
        callbacks.clear()
        filters.clear()
        job?.cancel()
    }

    /// endregion

    private fun createJobTimer(): Job {
        // Reset so the new loop fires onTimerStart again on its first accepted step.
        isTimerStarted = false
        // 初始化一个符合条件的总时间和标签位
        var fixedTime = 0L
        var isEnd = false

        // 每次计时的间隔（毫秒）
        val fixedRange = 25L
        return launchBackground {
            while (!isDestroy && isActive && !isEnd) {
                delay(fixedRange)
                fixedTime += fixedRange
                // 判断当前的暂停是否合理
                if (!filters.all { it.invoke(fixedTime) }) continue
                // Start callbacks fire on the first tick that passes the filters, not when
                // startTimer runs.
                if (!isTimerStarted) {
                    suspendOnMain { onTimerStart() }
                    isTimerStarted = true
                }
                mAvailableTime += fixedRange
                progress += 1
                // With totalTime 3F, progress values 1 to 119 produce ticks, and reaching 120
                // fires onTimerEnd and exits the loop.
                if (totalTime * 40f > progress) {
                    suspendOnMain { onTick(progress.toFloat(), totalTime * 40f, totalTime) }
                } else {
                    suspendOnMain { onTimerEnd() }
                    isEnd = true
                }
            }
        }
    }

    override fun stopTimer() {
        shouldTick = false
        disposable.run {
            if (this != null && !isDisposed) {
                dispose()
            }
        }
        job.run {
            if (this != null && isActive) {
                cancel()
            }
        }
        callBack.onTimerStop(id)
    }

    override fun startTimer() {
        shouldTick = true
        disposable.run {
            if (this != null && !isDisposed) {
                dispose()
            }
        }
        job.run {
            if (this != null && isActive) {
                cancel()
            }
        }
        // The previous job is cancelled first, so only one loop advances progress at a time.
        job = createJobTimer()
        callBack.onTimerStart(id)
    }

    override fun resumeTimer() {
        // Continues only if the loop has begun ticking or its job is still active; otherwise no
        // resume is reported.
        if (!isTimerStarted && job?.isActive != true) return
        shouldTick = true
        callBack.onTimerResume(id)
    }

    override fun pauseTimer() {
        // The loop keeps running but skips every step until shouldTick is true again.
        shouldTick = false
        callBack.onTimerPause(id)
    }


}
