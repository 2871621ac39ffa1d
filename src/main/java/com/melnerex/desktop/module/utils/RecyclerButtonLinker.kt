/*
 * Shows a floating back-to-top button over an activity's content view once a linked list
 * fragment's RecyclerView has been scrolled far enough, and hides it otherwise. Each activity gets
 * one linker from get. link stores the fragment, resets the scroll tally and evaluates right away.
 * After that, every layout pass of the content view looks up the fragment's RecyclerView again,
 * registers this object as its scroll listener and decides visibility. Scroll callbacks keep a
 * running vertical offset in height, which setButton compares against page viewport heights, and
 * the button is created lazily the first time it is shown.
 */
package com.melnerex.desktop.module.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.desktop.R
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.getDrawable
import io.reactivex.functions.Predicate
import java.util.WeakHashMap

class RecyclerButtonLinker(
    private val activity: FragmentActivity
) : RecyclerView.OnScrollListener(),
    ViewTreeObserver.OnGlobalLayoutListener, DefaultLifecycleObserver {

    companion object {
        /**
         * Checked by every instance entry point, so turning it off stops all linkers at once,
         * including clicks on buttons already shown.
         */
        private var enable: Boolean = true
        private var isSmooth: Boolean = true

        fun setEnable(flag: Boolean) {
            enable = flag
            // Disabling removes each cached linker's button from its content view and empties the
            // cache.
            if (!flag) {
                map.forEach { (_, u) ->
                    u.destroy()
                }
                map.clear()
            }
        }

        fun setSmooth(flag: Boolean) {
            isSmooth = flag
        }

        /**
         * Weak keys; each linker also removes its own entry when its activity is destroyed,
         * since the linker holds its activity strongly.
         */
        private val map: WeakHashMap<FragmentActivity, RecyclerButtonLinker> = WeakHashMap()

        /**
         * While disabled, a new linker is built but not cached, so repeated calls return different
         * objects.
         */
        fun get(activity: FragmentActivity): RecyclerButtonLinker {
            var linker = map[activity]
            if (linker == null) {
                linker = RecyclerButtonLinker(activity)
                if (enable) {
                    map[activity] = linker
                }
            }
            return linker
        }
    }

    /**
     * 是否已添加到Activity
     */
    private var hasAttachToActivity: Boolean = false

    /**
     * 根视图
     */
    private lateinit var contentView: ViewGroup

    /**
     * 当前的Fragment
     */
    private var fragment: IListFragment? = null

    /**
     * 当前的RecyclerView
     */
    private var recycler: RecyclerView? = null

    /**
     * 当前的按钮
     */
    private lateinit var button: View

    /**
     * 临界滑动量
     */
    private var height: Int = 0

    /**
     * 判断当前状态按钮样式接口
     */
    interface ViewState {
        /**
         * 可刷新样式
         */
        fun updateToCanRefresh() {
        }
    }

    /**
     * 判断当前状态
     */
    private var viewState: ViewState = object : ViewState {}

    /**
     * 展示按钮的页面数
     */
    private var page: Int = 4

    /**
     * 按钮样式ID，默认为 icon_back_to_top
     */
    private var iconId = R.drawable.icon_back_to_top

    /**
     * 回到顶部按钮的尺寸
     */
    private val buttonSize = 45.0.toFloat()

    /**
     * 按钮下边距
     */
    private val marginBottom = (20 + 125 + 45 + 27).toFloat()

    /**
     * 按钮右边距
     */
    private val marginEnd = 17.0.toFloat()

    /**
     * Drops the fragment, the RecyclerView and the cache entry so nothing here keeps the destroyed
     * activity reachable.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        fragment = null
        recycler = null
        map.remove(activity)
    }

    private fun destroy() {
        if (hasAttachToActivity) {
            contentView.removeView(button)
        }
    }

    /**
     * Runs on every layout pass of the content view, so a fragment that swaps its RecyclerView or
     * becomes hidden is picked up without extra calls.
     */
    override fun onGlobalLayout() {
        if (!enable) return
        val f = fragment
        if (f == null) {
            setButton(null)
        } else {
            // A throwing getRecycler is treated as no RecyclerView, which keeps the previous one
            // in place.
            val r = runCatching { f.getRecycler() }.getOrNull()
            if (r != recycler && r != null) {
                // Removing before adding keeps this listener registered only once if the same
                // RecyclerView comes back.
                r.removeOnScrollListener(this)
                r.addOnScrollListener(this)
                recycler = r
            }
            if (f.isSupportVisible()) {
                setButton(recycler)
            } else {
                setButton(null)
            }
        }
    }

    fun setAction(action: (RecyclerView) -> Unit) {
        this.action = action
    }


    /**
     * 设置按钮点击动作
     */
    private var action: ((RecyclerView) -> Unit)? = null

    /**
     * 设置回滚到顶部按钮的可见性
     * @param r RecyclerView
     */
    private fun setButton(r: RecyclerView?) {
        if (!enable) return
        if (r == null) {
            if (hasAttachToActivity) {
                button.visibility = View.GONE
            }
        } else {
            // -1 is the marker set by link, and it makes the tally start from the RecyclerView's
            // real offset rather than from summed deltas.
            if (height == -1) {
                height = r.computeVerticalScrollOffset()
            }
            // The button shows once the list is scrolled at least page viewport heights: with page
            // 4 and a 500 px tall list the limit is 2000, so 1999 hides it and 2100 shows it. The
            // zero check keeps it hidden at the top even when the limit is 0 because the list has
            // no measured height yet.
            if (height == 0 || (height < page * r.measuredHeight)) {
                if (hasAttachToActivity) {
                    button.visibility = View.GONE
                }
            } else {
                attachButton()
                button.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the button only once per linker, since hasAttachToActivity stays set afterwards.
     */
    private fun attachButton() {
        if (!enable) return
        if (!hasAttachToActivity) {
            button = AppCompatButton(activity)
            button.visibility = View.GONE
            button.background = getDrawable(iconId)
            // Size and margins are given in dp and converted to pixels, and BOTTOM or END pins the
            // button to the lower end corner.
            val params = FrameLayout.LayoutParams(buttonSize.dp2px(), buttonSize.dp2px())
            params.gravity = Gravity.BOTTOM or Gravity.END
            params.rightMargin = marginEnd.dp2px()
            params.bottomMargin = marginBottom.dp2px()
            button.layoutParams = params
            contentView.addView(button)
            button.setOnClickListener {
                if (!enable) return@setOnClickListener
                recycler?.let {
                    // invoke yields Unit when an action is set, so the default scroll to position
                    // 0 runs only when no action has been set.
                    val rl = action?.invoke(it)
                    if (rl == null) {
                        if (isSmooth) {
                            it.smoothScrollToPosition(0)
                        } else {
                            it.scrollToPosition(0)
                        }
                    }
                }
            }
            hasAttachToActivity = true
        }
    }

    private fun initContentView() {
        if (!enable) return
        contentView = activity.findViewById(android.R.id.content)
        // Removing first prevents a second registration of the same listener.
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * 链接目前存活的Fragment(链接时就直接计算滚动长度是否满足展示条件)
     * @param fragment Fragment
     * @param filter Fragment匹配条件，没有则不限制
     */
    fun <T : IListFragment> link(fragment: T, filter: Predicate<T> = Predicate { true }, page: Int = 4) {
        if (!enable) return
        this.fragment = fragment
        // The caller's filter is bound to this fragment, so the stored predicate ignores its own
        // argument.
        this.filter = Predicate {
            filter.test(fragment)
        }
        this.page = page
        // Forces the next setButton to take the tally from the new list's real offset.
        height = -1
        onGlobalLayout()
    }

    /**
     * Fragment选择器
     */
    private var filter: Predicate<Fragment> = Predicate { true }

    /**
     * When disabled at construction, contentView is never assigned and no listeners are added, and
     * the other entry points check enable before touching it.
     */
    init {
        if (enable) {
            initContentView()
            activity.lifecycle.addObserver(this)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!enable) return
        // Each dy adds to the tally, and reaching the top resets it to 0 whatever the summed
        // deltas say.
        height += dy
        recycler?.let {
            if (!it.canScrollVertically(-1)) {
                height = 0
            }
            setButton(it)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enable) return
        // When scrolling settles at the top of a list that has an adapter, the tally is zeroed and
        // viewState gets the can-refresh call, which does nothing in the default viewState.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (recyclerView.adapter != null && !recyclerView.canScrollVertically(-1)) {
                height = 0
                viewState.updateToCanRefresh()
            }
        }
    }
}
