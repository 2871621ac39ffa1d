/*
 * Implements ChannelControl for news. The tab list is read from ArtsPdDb, and each tab maps
 * through its id to a NewsCategoryType, for which a ListFragment is created. Tab clicks are
 * reported through mock.
 */
package com.melnerex.desktop.module.channel.news

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.yj.kankanzhuan.data.db.ArtsPdDb
import com.melnerex.desktop.module.channel.ChannelControl
import com.melnerex.desktop.module.channel.common.list.ListFragment
import com.melnerex.universal.business.ad.module.channel.news.list.detail.inserter.NewsDetailInserter
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.widget.draglistview.ChannelMode
import news.client.enums.NewsCategoryType

class NewsChannelControl: ChannelControl {

    override fun onTabSelected(mode: ChannelMode, index: Int) {
        // mode.id is used as an index into NewsCategoryType.values(), so id 2 picks the third
        // constant and the event becomes "click" plus that constant's name. A null id fails at !!,
        // and an index past the enum's size fails at the lookup.
        mock("click"+NewsCategoryType.values()[mode.id!!.toInt()].toString())
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        NewsDetailInserter.preload()
    }

    override fun onChannelSwitch(context: Context) {
        ARouter.getInstance().build("/view/activity/channel_manager").withInt("type", 1).navigation()
    }

    override val channel: List<ChannelMode>
        get() = ArtsPdDb.selectData("0")

    override fun createFragment(mode: ChannelMode, position: Int): Fragment {
        // Uses the same id-to-enum mapping as onTabSelected, so the same null and range failures
        // apply.
        return ListFragment.create(NewsCategoryType.values()[mode.id!!.toInt()])
    }

    override val refreshChannelAction: String
        get() = "refresh_new_channel"

    override val switchChannelAction: String
        get() = "switch_new_channel"
}
