/*
 * Builds a floating button with a slide-in text bubble for one activity and adds it over the
 * activity's content view, showing it only while the linked list fragment passes checkVisible. The
 * companion keeps one linker per activity. Callers set the texts, actions and filter, bind a
 * fragment class, then call link() with a news or video category and a fragment. link() registers
 * the linker as a scroll listener on that fragment's RecyclerView, so scrolling dims the button,
 * and a global layout listener on the content view re-runs checkVisible on every layout pass. A
 * shared enable flag gates nearly every method.
 */
package com.melnerex.desktop.module.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.desktop.R
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.getColor
import com.melnerex.universal.extentions.getDrawable
import com.melnerex.universal.extentions.runOnUiThread
import com.melnerex.universal.manager.ActivityStackManager
import news.client.enums.NewsCategoryType
import news.client.enums.VideoCategoryType
import java.util.WeakHashMap

/**
 * Floating task button with an expandable text bubble, laid over the activity's content
 * and shown while a bound list fragment is visible.
 */
class TaskFloatLinker(private val activity: FragmentActivity) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {

        /**
         * Shared by all linkers. A linker constructed while this is false builds no views, so its
         * lateinit views stay uninitialized and only its early-returning methods may be called.
         */
        private var enable: Boolean = true

        /** Disabling removes every existing float view and forgets all linkers. */
        fun setEnable(flag: Boolean) {
            // The flag is cleared before the linkers are torn down, so anything they trigger
            // afterwards returns early.
            enable = flag
            if(!flag){
                // destroy() only detaches each float view. Clearing the map means a later get()
                // builds a fresh linker instead of reusing a detached one.
                map.values.forEach {
                    it.destroy()
                }
                map.clear()
            }
        }

        /**
         * Weak keys; each entry is also removed when its activity is destroyed, since the linker
         * holds its activity strongly.
         */
        private val map: WeakHashMap<FragmentActivity, TaskFloatLinker> by lazy { WeakHashMap() }

        /**
         * Returns the cached linker or constructs a new one. While disabled, each call returns a
         * new, unmapped linker with no views, so settings made on it are not seen by later get()
         * calls.
         */
        fun get(activity: FragmentActivity): TaskFloatLinker {
            var linker = map[activity]
            if (linker == null) {
                linker = TaskFloatLinker(activity)
                if(enable){
                    map[activity] = linker
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) map.remove(activity)
                    })
                }
            }
            return linker
        }

        /**
         * Never creates a linker. Returns null when no such activity is found or none was created
         * for it.
         */
        fun <T : FragmentActivity> get(clazz: Class<T>): TaskFloatLinker? {
            return ActivityStackManager.getInstanceActivity<T>(clazz)?.let {
                map[it]
            }
        }
    }

    /**
     * Holds the category from the most recent link() of either kind, while newsType and videoType
     * keep the last one of each kind.
     */
    private var currentType: Any? = null

    private var newsType: NewsCategoryType? = null
    private var videoType: VideoCategoryType? = null

    private var hasAttach: Boolean = false

    /**
     * Margins and sizes in this class are in dp and are converted with dp2px where they are used.
     */
    private val marginBottom = 120f

    private val marginRight = 10f

    private val animationDuration:Long=300

    /**
     * Example: link(newsA, f) then link(videoB, f) makes currentType videoB, so this returns null
     * although newsType still holds newsA.
     */
    fun getNewsType(): NewsCategoryType? = if (newsType == currentType) newsType else null

    fun getVideoType(): VideoCategoryType? = if (videoType == currentType) videoType else null

    /**
     * createParent must run first because attachView, the listener and the posted block all use
     * parent. The posted block parks the bubble and hides the whole float until checkVisible
     * decides to show it.
     */
    private fun createView() {
        if (!enable){
            return
        }
        content = activity.findViewById(android.R.id.content)
        createParent()
        if (!hasAttach) {
            attachView()
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
        parent.post {
            hideText()
            parent.visibility = View.GONE
        }
    }

    private fun attachView() {
        if (!enable){
            return
        }
        // parent carries FrameLayout.LayoutParams, which match the content container it is added
        // to.
        content.addView(parent)
        hasAttach = true
    }

    private lateinit var content: ViewGroup

    private fun hide() {
        if (!enable){
            return
        }
        // isShown records the decision from checkVisible separately from the actual visibility, so
        // setButtonText can reveal the float later.
        isShown = false
        parent.visibility = View.GONE
    }

    private fun show() {
        if (!enable){
            return
        }
        isShown = true
        // Without button text the float stays hidden. setButtonText calls show() again once text
        // arrives, because isShown is still true.
        if (buttonMsg.isEmpty()) {
            return
        }
        parent.visibility = View.VISIBLE
        // While collapsed, the bubble is moved right by its own width so a later expand() slides
        // it in from there.
        if (!isExpand) {
            if (textMsg.isNotEmpty()) {
                // measure(0, 0) passes UNSPECIFIED specs, giving the bubble's natural width before
                // any layout has run.
                animateParent.measure(0, 0)
                animateParent.translationX = animateParent.measuredWidth.toFloat()
            }
        }
    }

    private var isShown: Boolean = false

    private fun destroy() {
        if (hasAttach) {
            activity.findViewById<ViewGroup>(android.R.id.content).removeView(parent)
        }
    }

    private var fragment: IListFragment? = null
    private var clazz: Class<*>? = null

    /**
     * Tree: parent holds containerParent, then button, so the bubble sits to the left of the
     * button. containerParent holds animateParent, which holds textView and cornerImage. Each
     * child is created before its addView, because the views are lateinit.
     */
    private fun createParent() {
        if (!enable){
            return
        }
        parent = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            // Full width with END gravity keeps the content right-aligned. The float sits 120dp
            // above the bottom edge and 10dp in from the right.
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.END or Gravity.BOTTOM
                bottomMargin = dp2px(marginBottom)
                rightMargin = dp2px(marginRight)
            }
        }
        createContainerParent()
        createButton()
        parent.addView(containerParent)
        parent.addView(button)
    }

    private fun createButton() {
        if (!enable){
            return
        }
        button = AppCompatButton(activity)
        button.apply {
            gravity = Gravity.CENTER
            // At construction buttonMsg is still empty, so this call ends with parent set to GONE.
            setButtonText()
            background = getDrawable(R.drawable.icon_task_float_button)
            // buttonAction always runs first. The bubble toggles only when there is text, and
            // isExpand flips right away rather than when the animation ends.
            setOnClickListener {
                if (!enable){
                    return@setOnClickListener
                }
                buttonAction.invoke()
                if (textMsg.isEmpty()) {
                    return@setOnClickListener
                }
                this@TaskFloatLinker.isExpand = if (this@TaskFloatLinker.isExpand) {
                    collapse()
                    false
                } else {
                    expand()
                    true
                }
            }
            layoutParams = LinearLayout.LayoutParams(dp2px(buttonWidth), dp2px(buttonHeight))
            setTextColor(getColor(R.color.white))
            textSize = this@TaskFloatLinker.textSize
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setPadding(0, 0, 0, dp2px(4f))
        }
    }

    private var isExpand: Boolean = false

    private fun setTextAction() {
        if (!enable){
            return
        }
        // The bubble is hidden without animation before textAction runs.
        textView.setOnClickListener { hideText();textAction.invoke() }
    }

    private lateinit var containerParent: LinearLayout

    private val buttonWidth = 50f

    private val buttonHeight = 58f

    private fun createContainerParent() {
        if (!enable){
            return
        }
        // BOTTOM gravity and the 8dp bottom margin line the bubble up with the lower part of the
        // button. The negative right margin makes it overlap the button by 10dp.
        containerParent = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
                bottomMargin = dp2px(8f)
                rightMargin = -dp2px(10f)
            }
        }
        createAnimateParent()
        containerParent.addView(animateParent)
    }

    private fun createAnimateParent() {
        if (!enable){
            return
        }
        animateParent = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        createTextView()
        createCornerImage()
        animateParent.addView(textView)
        animateParent.addView(cornerImage)
    }

    private fun setText() {
        if (!enable){
            return
        }
        runOnUiThread {
            textView.text = textMsg
        }
    }

    private lateinit var textView: AppCompatTextView

    private fun setButtonText() {
        if (!enable){
            return
        }
        runOnUiThread {
            // Empty button text hides the whole float whatever isShown says. Non-empty text brings
            // it back only if checkVisible last chose to show it.
            if (buttonMsg.isEmpty()) {
                parent.visibility = View.GONE
                return@runOnUiThread
            }
            if (parent.visibility == View.GONE && isShown) {
                show()
            }
            button.text = buttonMsg
        }
    }

    private lateinit var animateParent: LinearLayout

    private lateinit var button: AppCompatButton

    private lateinit var cornerImage: ImageView

    private val textViewHeight = 33f

    private fun createCornerImage() {
        if (!enable){
            return
        }
        cornerImage = AppCompatImageView(activity).apply {
            setImageDrawable(getDrawable(R.drawable.shape_task_float_corner))
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(textViewHeight))
        }
    }

    private lateinit var parent: LinearLayout

    private val textHorizontalPadding = 11f

    private val textSize = 13f

    private fun createTextView() {
        if (!enable){
            return
        }
        textView = AppCompatTextView(activity)
        textView.apply {
            // This calls the private no-argument overload, which applies the current textMsg; that
            // is empty during construction.
            setText()
            background = getDrawable(R.drawable.shape_task_float_text)
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(textViewHeight))
            setPadding(dp2px(textHorizontalPadding), 0, dp2px(textHorizontalPadding), 0)
            gravity = Gravity.CENTER
            maxLines = 1
            setTextColor(getColor(R.color.white))
            textSize = this@TaskFloatLinker.textSize
        }
    }

    private var textAction: () -> Unit = {}
    private var buttonAction: () -> Unit = {}

    private var textMsg: CharSequence = ""

    private var buttonMsg: CharSequence = ""

    /**
     * The default accepts every fragment. checkVisible uses the filter as one more condition for
     * showing.
     */
    private var filter: (TaskFloatLinker, IListFragment) -> Boolean = { _, _ -> true }

    /**
     * Property initializers above this block run first, so createView sees the default messages
     * and actions.
     */
    init {
        if (enable){
            createView()
        }
    }

    fun setText(msg: CharSequence) {
        if (!enable){
            return
        }
        textMsg == msg
        // Only the text changes; the expand state and visibility stay as they are.
        textMsg = msg
        setText()
    }

    fun setButton(msg: CharSequence) {
        if (!enable){
            return
        }
        buttonMsg = msg
        setButtonText()
    }

    fun setTextAction(action: () -> Unit) {
        if (!enable){
            return
        }
        textAction = action
        setTextAction()
    }

    fun setButtonAction(action: () -> Unit) {
        if (!enable){
            return
        }
        buttonAction = action
    }

    fun setFilter(filter: (TaskFloatLinker, IListFragment) -> Boolean) {
        if (!enable){
            return
        }
        this.filter = filter
    }

    /**
     * Only fragments that are instances of this class can show the float. Until bind is called,
     * checkVisible always hides it.
     */
    fun <T : IListFragment> bind(clazz: Class<T>) {
        if (!enable){
            return
        }
        this.clazz = clazz
    }

    fun link(type: NewsCategoryType, fragment: IListFragment) {
        if (!enable){
            return
        }
        // The comparison uses the category from before this call. Example: link(A, f1) then
        // link(A, f2) swaps to f2 and its recycler but skips checkVisible, leaving visibility to
        // the next global layout.
        var isSameType = currentType == type
        currentType = type
        if (newsType != type) {
            newsType = type
        }
        this.fragment = fragment
        this.fragment?.apply {
            addRecyclerListener()
        }
        if (!isSameType) {
            checkVisible()
        }
    }

    private fun addRecyclerListener() {
        if (!enable || fragment == null){
            return
        }
        // Removing before adding keeps this linker registered at most once on a recycler when link
        // is repeated. runCatching swallows any exception thrown by getRecycler.
        runCatching {
            fragment?.getRecycler()?.apply {
                removeOnScrollListener(this@TaskFloatLinker)
                addOnScrollListener(this@TaskFloatLinker)
            }
        }
    }

    fun link(type: VideoCategoryType, fragment: IListFragment) {
        if (!enable){
            return
        }
        // Same rule as the news overload: checkVisible runs only when the category differs from
        // the current one.
        var isSameType = currentType == type
        currentType = type
        if (videoType != type) {
            videoType = type
        }
        this.fragment = fragment
        this.fragment?.apply {
            addRecyclerListener()
        }
        if (!isSameType) {
            checkVisible()
        }
    }

    // Moves the bubble out to the right and hides it, so expand() can slide it back in.
    private fun hideText() {
        if (!enable){
            return
        }
        animateParent.apply {
            // Measuring first gives a real width even before the bubble has been laid out.
            measure(0, 0)
            translationX = measuredWidth.toFloat()
            visibility = View.GONE
        }
        // Reset so that the next button click expands rather than collapses.
        isExpand = false
    }

    private fun expand() {
        if (!enable){
            return
        }
        animateParent.apply {
            measure(0, 0)
            // The bubble slides from its parked offset back to 0 and fades to full alpha.
            // Visibility is restored at the start, because hideText and collapse leave it GONE.
            animate().translationX(0f).alpha(1f).setDuration(animationDuration)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            animateParent.visibility = View.VISIBLE
                        }
                    })
                    .start()
        }
    }

    private fun collapse() {
        if (!enable){
            return
        }
        animateParent.apply {
            measure(0, 0)
            // No duration is set here, so the animator's own duration applies. The view becomes
            // GONE only when the animation ends.
            animate().translationX(measuredWidth.toFloat()).alpha(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            animateParent.visibility = View.GONE
                        }
                    })
                    .start()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enable){
            return
        }
        // IDLE restores the button. Dragging or settling dims it to half alpha, makes it
        // unclickable, and parks the bubble without animation.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                button.apply {
                    alpha = 1f
                    isClickable = true
                }

            }
            else -> {
                if (textView.visibility == View.VISIBLE) {
                    hideText()
                }
                button.apply {
                    alpha = 0.5f
                    isClickable = false
                }
            }
        }
    }

    override fun onGlobalLayout() {
        if (!enable){
            return
        }
        // This fires on each layout pass of the content tree, so the float follows changes in
        // fragment visibility without any explicit callback.
        checkVisible()
    }

    private fun checkVisible() {
        if (!enable){
            return
        }
        // The float is shown only when all of these hold: a class is bound, a fragment is linked
        // and visible, its recycler can be obtained without an exception, the filter accepts it,
        // and it is an instance of the bound class.
        if (clazz == null || fragment == null) {
            hide()
            return
        }
        val f = fragment!!
        val recycler = runCatching { f.getRecycler() }.getOrNull()
        if (f.isSupportVisible && recycler != null && filter.invoke(this, f) && clazz!!.isInstance(f)) {
            show()
        } else {
            hide()
        }
    }

}
