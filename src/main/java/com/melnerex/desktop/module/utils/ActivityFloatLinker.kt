/*
 * Adds one floating image button per FragmentActivity over its content view and shows it only
 * while a linked list fragment qualifies. The companion map hands out one linker per activity, and
 * a global enable flag gates every method. Callers link a news or video category with its
 * IListFragment, which hooks the fragment's RecyclerView for scroll fading. Visibility is
 * re-evaluated by checkVisible on each category change and on each global layout of the content
 * view.
 */
package com.melnerex.desktop.module.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.GlideUtils
import news.client.enums.NewsCategoryType
import news.client.enums.VideoCategoryType
import java.util.WeakHashMap

class ActivityFloatLinker : RecyclerView.OnScrollListener, ViewTreeObserver.OnGlobalLayoutListener {

    // 负责浮动按钮的增加和移除
    private val activity: FragmentActivity
    private lateinit var content: ViewGroup
    private lateinit var parent: LinearLayout
    private lateinit var button:AppCompatImageView
    /**
     * Set once the container is added to the content view; destroy removes the container only when
     * this is true.
     */
    private var hasAttach = false

    // 记录当前绑定的Fragment
    private var fragment: IListFragment? = null
    private var clazz: Class<out IListFragment>? = null

    // 记录当前的状态
    private var newsType: NewsCategoryType? = null
    private var videoType: VideoCategoryType? = null
    /**
     * Holds the category from the latest link call, news or video; the type getters compare
     * against it, and link uses it to skip re-checking when the same category repeats.
     */
    private var currentType: Any? = null
    private var isShown = false

    // 配置相关
    private val marginBottom = 120f
    private val marginRight = 10f
    private val buttonWidth = 50f
    private val buttonHeight = 58f

    // 点击回调
    private var buttonAction: () -> Unit = {}

    // 过滤回调
    private var filter: (ActivityFloatLinker,IListFragment) -> Boolean = { _, _ -> true }

    companion object {
        // 用于管理所有的ActivityFloatLinker
        private val map by lazy { WeakHashMap<FragmentActivity,ActivityFloatLinker>() }
        // 是否启用了顶层浮动控件
        private var enable = true

        /**
         * Turning the flag off removes every registered linker's container from its activity and
         * empties the map; each method checks the flag first, so existing linkers then do nothing.
         */
        fun setEnable(flag : Boolean) {
            enable = flag
            if(!enable) {
                map.forEach { (_, value) ->
                    value.destroy()
                }
                map.clear()
            }
        }

        /**
         * Returns the registered linker or builds one; while disabled the new instance is neither
         * stored nor observed, so each call yields a fresh, inert linker.
         */
        fun get(activity: FragmentActivity) : ActivityFloatLinker {
            return map[activity] ?: ActivityFloatLinker(activity).also {
                if(enable) {
                    map[activity] = it
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) map.remove(activity)
                    })
                }
            }
        }

        /**
         * Only looks up: it resolves the activity instance through ActivityStackManager and
         * returns null if none exists or none was registered.
         */
        fun <T : FragmentActivity> get(clazz : Class<T>) : ActivityFloatLinker? {
            return ActivityStackManager.getInstanceActivity(clazz)?.let {
                map[it]
            }
        }
    }

    constructor(activity: FragmentActivity) : super() {
        this.activity = activity
        if(enable) createView()
    }

    private fun createView() {
        if(!enable) return
        content = activity.findViewById(android.R.id.content)
        createParent()
        // After attaching, the layout listener runs checkVisible on every layout pass of the
        // content view, and the posted GONE keeps the container hidden until a check decides
        // otherwise.
        if(!hasAttach) attachView()
        // 添加绘制监听
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
        // 主动发送一次隐藏信息
        parent.post { parent.visibility = View.GONE }
    }

    // 绑定到相应Activity下
    private fun attachView() {
        if(!enable) return
        content.addView(parent)
        hasAttach = true
    }

    private fun hide() {
        if(!enable) return
        isShown = false
        parent.visibility = View.GONE
    }

    private fun show() {
        if(!enable) return
        isShown = true
        parent.visibility = View.VISIBLE
    }

    // 创建整个布局的容器
    private fun createParent() {
        if(!enable) return
        parent = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            // The container spans the content width at the bottom, lifted by marginBottom and
            // inset by marginRight, both in dp converted by dp2px; END gravity keeps the button at
            // the right.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                bottomMargin = dp2px(marginBottom).toInt()
                rightMargin = dp2px(marginRight).toInt()
            }
        }
        createButton()
        parent.addView(button)
    }

    // 创建浮动按钮本身
    private fun createButton() {
        if(!enable) return
        button = AppCompatImageView(activity).apply {
            setOnClickListener {
                if(!enable) return@setOnClickListener
                buttonAction()
            }
            layoutParams = LinearLayout.LayoutParams(dp2px(buttonWidth).toInt(),dp2px(buttonHeight).toInt())
        }
    }

    // 配置浮动按钮显示的目标列表类
    fun <T : IListFragment> bind(clazz: Class<T>) {
        if(!enable) return
        this.clazz = clazz
    }

    fun setBackground(url : CharSequence) {
        if(!enable) return
        GlideUtils.with(activity)
            .load(url)
            .into(button)
    }

    fun setButtonAction(action: () -> Unit) {
        if(!enable) return
        this.buttonAction = action
    }

    fun setFilter(filter: (ActivityFloatLinker, IListFragment) -> Boolean) {
        if(!enable) return
        this.filter = filter
    }

    fun getNewsType() : NewsCategoryType? {
        // Example: after link(news A) and then link(video B), currentType is B, so this returns
        // null while getVideoType returns B.
        return if(newsType == currentType) this.newsType else null
    }

    fun getVideoType() : VideoCategoryType? {
        return if(videoType == currentType) this.videoType else null
    }

    // 绑定具体显示的Fragment，新闻请调用这个
    fun link(type: NewsCategoryType, fragment: IListFragment) {
        if(!enable) return
        // flag is true when the same category is linked again; the fragment and scroll listener
        // are still refreshed, but visibility then waits for the next global layout.
        val flag = currentType == type
        currentType = type
        if (newsType != type) {
            newsType = type
        }
        this.fragment = fragment
        addRecyclerListener()
        if (!flag) {
            checkVisible()
        }
    }

    private fun addRecyclerListener() {
        if(!enable) return
        // 加个安全包装
        fragment?.let { iListFragment ->
            runCatching {
                val recycler = iListFragment.getRecycler()
                recycler?.let {
                    // Removing before adding keeps repeated link calls on one RecyclerView from
                    // registering this listener twice; runCatching swallows anything getRecycler
                    // throws.
                    it.removeOnScrollListener(this)
                    it.addOnScrollListener(this)
                }
            }
        }
    }

    // 绑定具体显示的Fragment，视频请调用这个
    fun link(type: VideoCategoryType, fragment: IListFragment) {
        if(!enable) return
        val flag = currentType == type
        currentType = type
        if (videoType != type) {
            videoType = type
        }
        this.fragment = fragment
        addRecyclerListener()
        if (!flag) {
            checkVisible()
        }
    }

    /**
     * Called from setEnable(false); looks the content view up again and removes the container if
     * it was attached.
     */
    private fun destroy() {
        if (hasAttach) {
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
            contentView.removeView(parent)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if(!enable) return
        // Idle keeps the button opaque and clickable; dragging or settling fades it to half
        // opacity and blocks clicks.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            button.alpha = 1f
            button.isClickable = true
        } else {
            button.alpha = 0.5f
            button.isClickable = false
        }
    }

    override fun onGlobalLayout() {
        if(!enable) return
        checkVisible()
    }

    private fun checkVisible() {
        if(!enable) return
        // The button is shown only when the fragment reports isSupportVisible, its RecyclerView is
        // obtainable and non-null, the filter accepts it, and it is an instance of the bound
        // class. The default filter accepts everything.
        if (fragment != null && clazz != null) {
            val recycler = fragment?.let {
                runCatching{ it.getRecycler() }.getOrNull()
            }
            // 处理显示逻辑，根据Fragment是否curVisible以及是否具有recyclerView
            if (fragment?.isSupportVisible == true
                && recycler != null
                && filter(this,fragment!!)
                && clazz!!.isInstance(fragment!!)) {
                show()
            } else {
                hide()
            }
        } else {
            hide()
        }
    }
}
