/*
 * Turns the bottom-navigation tabs listed in animatedIndexList into refresh buttons. Selecting one
 * of these tabs swaps its icon and caption for the refresh ones, and refresh spins that icon and
 * posts a refresh_current event. onSelect receives the previous index and restores that tab's
 * state from lastDrawable and lastText. complete stops the spin and sets rotation back to 0.
 * isRefreshing links these steps, so reselecting the tab while it spins stops the animation first.
 */
package com.melnerex.desktop.mvp.view.control

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.widget.ImageView
import android.widget.TextView
import com.melnerex.desktop.R
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.getDrawable
import com.melnerex.universal.extentions.getString
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

/**
 * 自定义属性动画控制器
 * @param control 底部导航控制器
 * @param items 需求转换的子项列表
 * @param animatedIndexList 要转换属性动画的index下标列表
 */
class AnimatorNavigationControl(
    private val control: NavigationController,
    private val items: List<BaseTabItem>,
    private val animatedIndexList: Array<Int>
) {
    private var animator: ObjectAnimator? = null
    private var isRefreshing = false
    /**
     * Keyed by tab index. setRefresh fills it with the icon captured while the tab is briefly
     * unchecked, and unSelect puts that icon back.
     */
    private val lastDrawable = SparseArray<Drawable>()
    private val lastText = SparseArray<String>()

    init {
        // Captions are captured only once, here, so lastText has entries only for animated
        // indices; refresh relies on this to skip the spin on other tabs.
        animatedIndexList.forEach {
            //用于记录之前的数据值 便于还原
            lastText.put(it, getSelectedItemText(it)?.text.toString())
        }
    }

    fun refresh() {
        // this is the flag's old value, so calling refresh while a refresh is running first resets
        // the icons through complete.
        isRefreshing.apply {
            if (this) complete()
            isRefreshing = true
        }
        lastText[control.selected]?.let { createAnimator() }
        //通知刷新频道
        LiveEventBus.get().with("refresh_current", Boolean::class.java).post(true)
    }

    private fun createAnimator() {
        val view = getSelectedItemIcon() ?: return
        animator?.run { if (isRunning) cancel() }
        // Three full turns, 0 to 1080 degrees, in 1200 ms. A running animator is cancelled first,
        // so two animators never drive rotation at once.
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f * 3)
        animator?.duration = 1200
        animator?.start()
    }

    private fun complete() {
        isRefreshing = false
        animator?.cancel()
        // The return exits complete itself, so an index with no icon stops the reset of the
        // indices after it.
        animatedIndexList.forEach { (getSelectedItemIcon(it) ?: return).rotation = 0f }
    }

    fun onSelect(indexOld: Int = 0) {
        // The spin is stopped only when the same tab is reselected during a refresh; switching to
        // another tab leaves the animator running.
        if (indexOld == control.selected && isRefreshing) complete()
        animatedIndexList.firstOrNull { it == control.selected }?.run { setRefresh() }
        // Reselecting the same tab keeps its refresh look and skips the restore of the old tab.
        if (indexOld == control.selected) return
        unSelect(indexOld)
    }

    private fun unSelect(indexOld: Int) {
        if (indexOld < 0) return
        getSelectedItemIcon(indexOld)?.setImageDrawable(lastDrawable[indexOld])
        getSelectedItem(indexOld).setChecked(false)
        lastText[indexOld]?.apply { getSelectedItemText(indexOld)?.text = this }
    }

    private fun setRefresh() {
        getSelectedItem().setChecked(false)
        control.selected.apply {
            lastDrawable.put(this, getSelectedItemIcon()?.drawable)
        }
        getSelectedItem().setChecked(true)
        getSelectedItemText()?.text = refreshingText
        getSelectedItemIcon()?.setImageDrawable(refreshingDrawable)
    }

    private val refreshingDrawable: Drawable?
        get() = getDrawable(R.drawable.icon_refresh)

    private val refreshingText: String
        get() = getString(R.string.refresh)

    private fun getSelectedItemIcon(index: Int = control.selected): ImageView? = getIcon(getSelectedItem(index))

    private fun getSelectedItemText(index: Int = control.selected): TextView? = getText(getSelectedItem(index))

    private fun getSelectedItem(index: Int = control.selected): BaseTabItem = items[index]

    private fun getIcon(item: BaseTabItem): ImageView? = item.findViewById(R.id.icon)

    private fun getText(item: BaseTabItem): TextView? = item.findViewById(R.id.title)
}
