/*
 * Manages floating countdown badges that reward time spent on a screen, one float window per
 * string id, through a single shared instance. Callers use the companion's attach overloads, which
 * mark the id as most recent, inflate a layout chosen by the data's type, place it from the saved
 * position and build the window. They then create and start a RewardFloatWindowControl that
 * reports timer events back here. Per-id state sits in parallel maps keyed by the same id, and
 * dispatch clears all of them and destroys the window. The no-argument interface methods act on
 * the id attached last, and remaining time per data object outlives dispatch in a small LRU cache.
 */
package com.melnerex.desktop.module.window.reward

import prinotix.client.enums.RewardArticleType
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.collection.LruCache
import androidx.fragment.app.FragmentActivity
import com.dinuscxj.progressbar.CircleProgressBar
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.sendLocalBroadcast
import com.melnerex.universal.extentions.statusBarHeight
import com.melnerex.universal.floatwindow.FloatView
import com.melnerex.universal.floatwindow.FloatWindow
import com.melnerex.universal.floatwindow.IFloatWindow
import com.melnerex.universal.floatwindow.ViewStateListener
import news.client.models.NewsArticleDetailsDTO
import news.client.models.VideoArticleRowDTO
import java.util.WeakHashMap

class TimerRewardFloatWindow private constructor() : ITimerFloat, ITimer.Callback {
    companion object {
        /**
         * One lazily created instance serves every caller, so its maps can hold several windows at
         * once.
         */
        private val floatWindow by lazy {
            TimerRewardFloatWindow()
        }

        fun hideTimeRewardFloatWnd() {
            // TimeRewardData().Id defaults to "TimeRewardData", the same id that
            // attach(TimeRewardData) uses, so these two calls reach that window.
            floatWindow.dismiss(TimeRewardData().Id)
        }

        fun showTimeRewardFloatWnd() {
            // Nothing is shown when userId is 0 or isGetBoxState is false.
            if (DataManager.userId == 0L || !DataManager.isGetBoxState) return
            floatWindow.show(TimeRewardData().Id)
        }

        /**
         * Short-video windows are keyed by the article id as a decimal string, e.g. 42 becomes
         * "42", which matches the key attach(ShortVideoRewardData) builds.
         */
        fun hideShortVideoRewardFloatWnd(articleId: Long) {
            floatWindow.dismiss(articleId.toString())
        }

        fun showShortVideoRewardFloatWnd(articleId: Long) {
            floatWindow.show(articleId.toString())
        }

        fun attach(activity: FragmentActivity, newsArticleDetailsDTO: NewsArticleDetailsDTO): ITimerFloat {
            return attach(newsArticleDetailsDTO, activity, newsArticleDetailsDTO.id.toString())
        }

        fun attach(activity: FragmentActivity, shortVideoRewardData: ShortVideoRewardData): ITimerFloat {
            return attach(shortVideoRewardData, activity, shortVideoRewardData.id.toString())
        }

        fun attach(activity: FragmentActivity, videoArticleRowDTO: VideoArticleRowDTO): ITimerFloat {
            return attach(videoArticleRowDTO, activity, videoArticleRowDTO.id.toString())
        }

        fun attach(activity: FragmentActivity, data: WebViewFloatDTO): ITimerFloat {
            return attach(data, activity, data.id.toString())
        }

        fun attach(activity: FragmentActivity, data: TimeRewardData): ITimerFloat {
            return attach(data, activity, "TimeRewardData")
        }

        /**
         * The view and window are built first, and setData follows, because createControl needs
         * the activity and callback that initData stores during attach.
         */
        private fun attach(data: Any, activity: FragmentActivity, id: String): ITimerFloat {
           return  floatWindow.also {
                it.attach(data, activity, id)
                it.setData(data, id)
            }
        }
    }
    data class ShortVideoRewardData(val id: Long, val newsCategory: RewardArticleType)
    data class TimeRewardData(val Id: String = "TimeRewardData")
    /**
     * Insertion order matters here, because the last element is the id getId returns.
     */
    private val ids by lazy {
        LinkedHashSet<String>()
    }
    private val activities by lazy {
        WeakHashMap<String, FragmentActivity>()
    }
    private val dataMap by lazy {
        mutableMapOf<String, Any>()
    }
    private val callbackMap by lazy {
        mutableMapOf<String, ITimerFloat.Callback>()
    }
    /**
     * Keys are the data objects themselves, compared by equals, so two equal data-class instances
     * share one entry; at most 20 entries are kept, and the least recently used is evicted first.
     */
    private val timeRecord by lazy {
        LruCache<Any, Long>(20)
    }
    private val views by lazy {
        mutableMapOf<String, View>()
    }
    private val screenHeight by lazy {
        com.melnerex.universal.extentions.screenHeight
    }
    private val screenWidth by lazy {
        com.melnerex.universal.extentions.screenWidth
    }

    internal val slideMargin = 3

    /**
     * Both coordinates are read and written through NoNullSp, are shared by every window, and
     * default to -1; calculateView treats a Y of -1 as no stored position.
     */
    internal var positionX by NoNullSp<Int>({ "float_wnd_x" }, Int::class.javaObjectType, -1)
    internal var positionY by NoNullSp<Int>({ "float_wnd_y" }, Int::class.javaObjectType, -1)
    /**
     * These are the outside listeners per id, reached through the forwarding callback from
     * createCallback.
     */
    private val callbacks: MutableMap<String, MutableList<ITimerFloat.Callback>> by lazy {
        LinkedHashMap<String, MutableList<ITimerFloat.Callback>>()
    }

    private val controls by lazy {
        // A value can be null when createControl lacked the activity, data or callback it needs.
        WeakHashMap<String, RewardFloatWindowControl?>()
    }

    private fun getCallback(id: String) = callbackMap[id]

    /**
     * The no-argument overrides act on this id, which is the id attached last.
     */
    private fun getId() = ids.lastOrNull()

    private fun getData(id: String) = dataMap[id]

    private fun getActivity(id: String) = activities[id]

    private fun getControl(id: String) = controls[id]

    private fun initData(id: String, activity: FragmentActivity) {
        // Removing before adding moves an already known id to the end of the set, so a re-attached
        // id becomes the current one.
        ids.remove(id)
        ids.add(id)
        activities[id] = activity
        callbackMap[id] = createCallback(id)
    }

    /**
     * The list is read on every event, so a list created later for the same id is reached by it.
     */
    private fun createCallback(id: String): ITimerFloat.Callback {
        return object : ITimerFloat.Callback {
            private val list: MutableList<ITimerFloat.Callback>?
                get() = callbacks[id]

            override fun onTimerStart(id: String) {
                list?.forEach { it.onTimerStart(id) }
            }

            override fun onTimerStop(id: String) {
                list?.forEach { it.onTimerStop(id) }
            }

            override fun onAttach(id: String) {
                list?.forEach { it.onAttach(id) }
            }

            override fun onShown(id: String) {
                list?.forEach { it.onShown(id) }
            }

            override fun onDismiss(id: String) {
                list?.forEach { it.onDismiss(id) }
            }

            override fun onStart(id: String) {
                list?.forEach { it.onStart(id) }
            }

            override fun onTimerResume(id: String) {
                list?.forEach { it.onTimerResume(id) }
            }

            override fun onEnd(id: String) {
                list?.forEach { it.onEnd(id) }
            }

            override fun onTimerPause(id: String) {
                list?.forEach { it.onTimerPause(id) }
            }

            override fun onDispatch(id: String) {
                list?.forEach { it.onDispatch(id) }
            }
        }
    }

    /**
     * Ids that are not tracked are ignored. The remaining time is saved before the control is
     * dropped, and runCatching absorbs a failure such as a missing data entry.
     */
    private fun dispatch(id: String) {
        if (ids.contains(id)) {
            runCatching {
                getControl(id)?.getAvailableTime()?.apply {
                    timeRecord.put(dataMap[id]!!, this)
                }
            }

            // This must run before callbacks.remove, since the forwarding callback reads the
            // listener list on each event and would otherwise find nothing.
            getCallback(id)?.onDispatch(id)
            controls.remove(id)
            dataMap.remove(id)
            activities.remove(id)
            callbacks.remove(id)
            views.remove(id)
            ids.remove(id)
            FloatWindow.destroy(id)
        }
    }

    /**
     * The window opens at the saved position, and onMoveAnimEnd writes the final position back, so
     * the next window appears where the last one settled.
     */
    private fun setFloatWindow(id: String, view: View) {
        val builder = FloatWindow.with()
            .setDesktopShow(false)
            .setTag(id)
            .setX(positionX)
            .setY(positionY)
            .setMoveType(3, slideMargin, slideMargin)
            .setMoveStyle(500, BounceInterpolator())
        builder.setView(view).setViewStateListener(object : ViewStateListener {
            override fun onShow() {
                getCallback(id)?.onShown(id)
            }

            override fun onHide() {
                getCallback(id)?.onDismiss(id)
            }

            override fun onDismiss() {
            }

            override fun onMoveAnimEnd(mFloatView: FloatView) {
                positionX = mFloatView.x
                positionY = mFloatView.y
            }
        }).build()
    }

    override fun getAvailableTime(data: Any): Long {
        // This returns 0 when no time has been recorded for the data or its entry has been
        // evicted.
        return timeRecord[data] ?: 0
    }

    /**
     * The filter goes to the current id's control, and it is returned unchanged when there is no
     * id or no control.
     */
    override fun addTimerInterceptFilter(filter: (Long) -> Boolean): (Long) -> Boolean {
        val id = getId()

        return if (id != null) {
            val addTimerInterceptFilter =
                getControl(id)?.addTimerInterceptFilter(filter)
            addTimerInterceptFilter ?: filter
        } else {
            filter
        }

    }

    /**
     * The timer ending leads straight to a full teardown of that id.
     */
    override fun onTimerDestroy(progress: Float, total: Float, totalTimeRecord: Float, id: String) {
        dispatch(id)
    }

    override fun onTimerStart(total: Float, totalTimeRecord: Float, id: String) {
        val getWindow = FloatWindow.get(id)
        // The progress maximum is set only while the window is showing, so a window shown later
        // does not get it from this call.
        if (getWindow != null && getWindow.isShowing) {
            views[id]?.findViewById<CircleProgressBar>(R.id.progress)?.max = total.toInt()
        }
    }

    override fun onTimerTick(progress: Float, total: Float, totalTimeRecord: Float, id: String) {
        val getWindow = FloatWindow.get(id)
        if (getWindow != null && getWindow.isShowing) {
            views[id]?.apply {
                // post runs the update through the view's message queue rather than in the tick
                // callback itself.
                post {
                    findViewById<CircleProgressBar>(R.id.progress)?.progress = progress.toInt()
                }
            }
        }
    }

    /**
     * If no entry exists or it is null, a new control is created. A started control is kept as is,
     * a stopped one with a matching id is restarted, and any other control is replaced.
     */
    private fun setData(data: Any, id: String) {
        dataMap[id] = data
        if (controls.containsKey(id)) {
            controls[id].apply {
                if (this == null) {
                    controls[id] = createControl(id)
                    return
                }
                if (isStarted) return
                if (this.id == id) {
                    this.start()
                } else {
                    controls[id] = createControl(id)
                }
            }
        } else {
            controls[id] = createControl(id)
        }
    }

    /**
     * This returns null unless the activity, data and callback all exist. This instance is
     * registered before start so it receives the first timer events.
     */
    private fun createControl(id: String): RewardFloatWindowControl? {
        val activity = getActivity(id)
        val data = getData(id)
        val callback = getCallback(id)
        if (activity != null && data != null && callback != null) {
            return RewardFloatWindowControl(activity, data, callback, this, id).apply {
                this.registerTimerCallback(this@TimerRewardFloatWindow)
                this.start()
            }
        }
        return null
    }

    fun update(id: String) {
        get(id)?.updateXY(positionX, positionY)
    }

    /**
     * X snaps to the nearer edge. With screenWidth 1080, measuredWidth 200 and positionX 700, X
     * becomes 1080-200-3=877, while positionX 300 becomes 3.
     */
    fun calculateView(id: String) {
        views[id]?.apply {
            // Measuring with spec 0, which is UNSPECIFIED, gives the content size before the view
            // is attached to any window.
            measure(0, 0)
            if (positionX < screenWidth / 2) {
                if (positionX != slideMargin) {
                    positionX = slideMargin
                }
            } else {
                if (positionX != screenWidth - measuredWidth - slideMargin) {
                    positionX = screenWidth - measuredWidth - slideMargin
                }
            }
            // With no saved Y, or a Y whose bottom would pass the screen, the view sits
            // dp2px(100f) above the bottom. For example, screenHeight 2000, height 150 and a dp2px
            // value of 300 give 1550; any other negative Y becomes 100.
            if (positionY == -1 || positionY + measuredHeight > screenHeight) {
                positionY = screenHeight - measuredHeight - dp2px(100f)
            } else {
                if (positionY < 0) {
                    positionY = 100
                }
            }

            // A tap on the tips stores the circle's on-screen position, using the top offset minus
            // statusBarHeight. On the right side it keeps the circle's X. On the left it snaps to
            // the margin and hides the window, then shows it again after 300 ms once the tips are
            // gone.
            this.findViewById<TextView>(R.id.timer_tips).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    IntArray(2).apply {
                        findViewById<FrameLayout>(R.id.timer_circle).getLocationOnScreen(this)
                            positionY = this[1] - statusBarHeight
                        if (positionX > screenWidth/2) {
                            positionX = this[0]
                        } else {
                            positionX = slideMargin
                            dismiss(id)
                        }
                    }
                    v.visibility = View.GONE
                    get(id)?.updateXY(positionX, positionY)
                    if (positionX == slideMargin)
                        v.postDelayed(Runnable { show(id) }, 300L)
                }
            })
        }
    }

    fun show(id: String) {
        get(id)?.show()
    }

    fun isShown(id: String): Boolean {
        val window = get(id)
        return window != null && window.isShowing()
    }

    fun dismiss(id: String) {
        get(id)?.hide()
    }

    /**
     * Windows are looked up by the tag that setFloatWindow set to the id.
     */
    fun get(id: String): IFloatWindow? = FloatWindow.get(id)

    fun getView(id: String) = views[id]

    override fun show() {
        // This shows the window of the most recently attached id.
        getId()?.apply(this@TimerRewardFloatWindow::show)
    }

    override fun dismiss() {
        getId()?.apply(this@TimerRewardFloatWindow::dismiss)
    }

    override fun dispatch() {
        // The control is unregistered before it is destroyed, and dispatch(String) still reads it
        // to save the remaining time before clearing every map.
        getId()?.apply {
            getControl(this)?.unregisterTimerCallback(this@TimerRewardFloatWindow)
            getControl(this)?.destroy()
            dispatch(this)
        }
    }

    override fun attach(data: Any, activity: FragmentActivity, id: String) {
        // initData runs even when the window already exists, so re-attaching updates the activity,
        // the order and the forwarding callback, while the view is built only once per id.
        initData(id, activity)
        if (FloatWindow.get(id) != null) return
        val inflate: View = when (data) {
            is TimeRewardData -> {
                LayoutInflater.from(FloatWindow.getContext()).inflate(R.layout.time_reward_layout, null, false).also {
                    views[id] = it
                }
            }
            is ShortVideoRewardData -> {
                LayoutInflater.from(FloatWindow.getContext()).inflate(R.layout.timer_layout, null, false)

                    .also {
                    views[id] = it
                }
            }
            else -> {
                LayoutInflater.from(FloatWindow.getContext()).inflate(R.layout.timer_layout, null, false).also {
                    views[id] = it
                    // Only data that is neither TimeRewardData nor ShortVideoRewardData gets this
                    // fixed tips text.
                    it.findViewById<TextView>(com.yshx.wukong.R.id.timer_tips)?.text = "浏览页面一段时间，获得金币奖励"
                }
            }
        }
        inflate.setOnClickListener {
            // A tap on the badge sends the local broadcast ON_REWARD_FLOAT_CLICK.
            sendLocalBroadcast(this@TimerRewardFloatWindow, "ON_REWARD_FLOAT_CLICK")
        }
        // The position is corrected before the builder reads positionX and positionY.
        calculateView(id)
        setFloatWindow(id, inflate)
        getCallback(id)?.onAttach(id)
    }

    override fun registerCallback(callback: ITimerFloat.Callback) {
        // Listeners attach to the current id; the list is created on first use, and adding the
        // same listener twice has no effect.
        getId()?.apply {
            val list = callbacks[this] ?: mutableListOf<ITimerFloat.Callback>().also {
                callbacks[this] = it
            }
            if (!list.contains(callback)) {
                list.add(callback)
            }
        }
    }

    override fun unregisterCallback(callback: ITimerFloat.Callback) {
        getId()?.apply {
            // This removes the listener only from the current id's list, so listeners on other ids
            // stay registered.
            callbacks[this]?.remove(callback)
        }
    }
}
