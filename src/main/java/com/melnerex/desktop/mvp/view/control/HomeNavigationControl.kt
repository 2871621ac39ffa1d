/*
 * Builds and drives the home screen's bottom tab bar from a list of TabItemBean values, handing
 * selection changes to AnimatorNavigationControl. Construction runs init, which first touches the
 * lazy NavigationController. That builds one SpecialTab per bean in list order and fills
 * baseTabItems along the way. Only after that is the animator control created over those items.
 * onSelected and onRepeat pass tab events to the animator control, while setSelect and the message
 * methods go straight to the NavigationController.
 */
package com.melnerex.desktop.mvp.view.control

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.app.ActivityCompat
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.view.activity.HomeActivity
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.widget.SpecialTab
import com.melnerex.universal.widget.SpecialTabRound
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.item.NormalItemView

/**
 * 管理底部导航控制器
 *
 * @property activity
 * @property navigation 导航视图
 * @property tabItemBeans item属性集合(Drawable Text)
 * @property animatorIndexes 具有动态切换动画图标下标集合
 */
class HomeNavigationControl(private var activity: HomeActivity, private var navigation: PageNavigationView,
                            private val tabItemBeans: List<TabItemBean>, private val animatorIndexes: Array<Int>) {

    /**
     * item容器<BaseTabItem>
     */
    private val baseTabItems: MutableList<BaseTabItem> = mutableListOf()

    /**
     * 底部导航控制器
     */
    private val navigationController: NavigationController by lazy {
        // newItem appends each tab to baseTabItems as a side effect, so that list is only
        // populated once this lazy block runs.
        val list = mutableListOf<BaseTabItem>().apply {
            repeat(tabItemBeans.size) { index ->
                val itemBean = tabItemBeans[index]
                // For example, three beans produce SpecialTabs at indexes 0, 1 and 2, matching the
                // bean indexes used by setSelect and the message methods.
                add(newItem(itemBean.drawable, itemBean.checkedDrawable, itemBean.text))
            }
        }
        // Items are added in list order, so a tab's position in the bar equals its bean's index.
        navigation.custom()
                .run {
                    list.forEach {
                        addItem(it)
                    }
                    build()
                }
    }

    /**
     * 管理动画导航的控制器
     */
    private val animatorNavigationControl: AnimatorNavigationControl by lazy {
        AnimatorNavigationControl(navigationController, baseTabItems, animatorIndexes)
    }

    init {
        // Touching navigationController here forces the lazy build before
        // animatorNavigationControl is first read, so baseTabItems is already filled when the
        // animator control receives it.
        navigationController.setSelect(0)
        // -1 fills the old-position slot that onSelected normally supplies, since no earlier
        // selection exists yet.
        animatorNavigationControl.onSelect(-1)
        // The activity is registered after the initial setSelect(0), so it cannot receive that
        // first selection as a callback.
        navigationController.addTabItemSelectedListener(activity)
    }

    /**
     * 工厂方法创建 NormalItemView
     *
     * @param drawable
     * @param checkedDrawable 选中时的Drawable
     * @param text
     * @return 创建的 item
     */
    private fun newNormalItem(@DrawableRes drawable: Int, @DrawableRes checkedDrawable: Int, text: String): BaseTabItem {
        val normalItemView = NormalItemView(activity)
        normalItemView.run {
            setBackgroundColor(0)
            initialize(drawable, checkedDrawable, text)
            setTextDefaultColor(Color.rgb(200, 200, 200))
            setTextCheckedColor(ActivityCompat.getColor(activity, R.color.tabselector))

            // Shrinks the label to 10sp, overriding the item's default text size.
            findViewById<TextView>(R.id.title).textSize = 10f
            // The safe call skips the background reset when the layout has no messages view.
            findViewById<View>(R.id.messages)?.apply {
                setBackgroundColor(0)
            }

            // Resizes the message dot to a 5dp square by editing and reassigning its layout
            // params, so the view picks up the new size.
            findViewById<View>(R.id.oval).let {
                val layoutParams = it.layoutParams
                layoutParams.height = dp2px(5f)
                layoutParams.width = dp2px(5f)
                it.layoutParams = layoutParams
            }

            // Keeps baseTabItems in the same order as the tabs added to the controller.
            baseTabItems.add(normalItemView)
        }

        return normalItemView
    }

    /**
     * 工厂方法创建 SpecialTab
     * @param drawable
     * @param checkedDrawable 选中时的Drawable
     * @param text
     * @return 创建的 item
     */
    private fun newItem(@DrawableRes drawable: Int, @DrawableRes checkedDrawable: Int, text: String): BaseTabItem {
        val specialTab = SpecialTab(activity)
        specialTab.run {
            initialize(drawable, checkedDrawable, text)
            setTextDefaultColor(Color.parseColor("#A4A4A4"))
            setTextCheckedColor(Color.parseColor("#F76A6A"))

            // Appending here keeps each SpecialTab at the same index in baseTabItems as in the
            // navigation bar.
            baseTabItems.add(specialTab)
        }
        return specialTab
    }

    /**
     * 创建 圆形 item (SpecialTabRound)
     * @param drawable
     * @param checkedDrawable
     * @param text
     * @return 创建的 item
     */
    private fun newRoundItem(@DrawableRes drawable: Int, @DrawableRes checkedDrawable: Int, text: String): BaseTabItem {
        val specialTabRound = SpecialTabRound(activity)
        specialTabRound.run {
            initialize(drawable, checkedDrawable, text)
            setTextDefaultColor(Color.parseColor("#A3A3A3"))
            setTextCheckedColor(Color.parseColor("#EF0E0A"))
            // Like the other factories, this records the item in baseTabItems so the animator
            // control can reach it by index.
            baseTabItems.add(specialTabRound)
        }
        return specialTabRound
    }

    /**
     * 设置 Item 的选中状态
     * @param item 高亮页下标
     */
    fun setSelect(item: Int) {
        // Delegates to the NavigationController, which reports the change to the registered
        // listener, the activity.
        navigationController.setSelect(item)
    }

    /**
     * onTabItemSelected 改变某一个item
     *
     * @param position 当前选中的下标
     * @param oldPosition 上一次选中的下标
     */
    fun onSelected(position: Int, oldPosition: Int) = animatorNavigationControl.onSelect(oldPosition)

    /**
     * onTabItemSelected 重复点击某一个item
     *
     * @param position 当前选中的下标
     */
    fun onRepeat(position: Int) = animatorNavigationControl.refresh()

    /**
     * 设置 Item 的消息状态(一般只显示红色小圆点)
     *
     * @param index 高亮页下标
     * @param hasMessage 消息状态
     */
    fun setHasMessage(index: Int, hasMessage: Boolean) = navigationController.setHasMessage(index, hasMessage)

    /**
     * 设置 Item 的消息数目
     *
     * @param index 高亮页下标
     * @param number 消息数目
     */
    fun setHasMessageNum(index: Int, number: Int) = navigationController.setMessageNumber(index, number)

    /**
     * 描述每一个 item都所需要的属性
     *
     * @property drawable 图标
     * @property checkedDrawable 选中图标
     * @property text 文本
     */
    data class TabItemBean(@DrawableRes val drawable: Int, @DrawableRes val checkedDrawable: Int, val text: String)

}
