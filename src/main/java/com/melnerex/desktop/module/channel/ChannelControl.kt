/*
 * Defines what a channel page host delegates to each kind of channel: the channel list, the event
 * names it listens on, page creation, titles and the tab and switch callbacks.
 */
package com.melnerex.desktop.module.channel

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melnerex.universal.widget.draglistview.ChannelMode

interface ChannelControl {
    /**
     * 管理模式的频道数据
     */
    val channel:List<ChannelMode>

    /**
     * 频道下标切换事件（通过EventBus形式）
     */
    val switchChannelAction:String

    /**
     * 刷新频道事件（通过本地广播形式）
     */
    val refreshChannelAction :String

    /**
     * 创建一个频道Fragment
     */
    fun createFragment(mode: ChannelMode, position: Int): Fragment

    /**
     * By default, the tab title is the channel's name. ChannelFragment shows a null title as an
     * empty string.
     */
    fun getTitle(mode: ChannelMode, position: Int): CharSequence? {
        return mode.name
    }

    /**
     * 频道切换回调方法
     */
    fun onChannelSwitch(context:Context)

    /**
     * 选中频道回调
     */
    fun onTabSelected(mode: ChannelMode, position: Int)


    /**
     * Does nothing by default, so implementations override it only when they need deferred setup.
     */
    fun onLazyInitView(savedInstanceState: Bundle?) {

        return
    }
}
