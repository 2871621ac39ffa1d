/*
 * Supplies the news-specific parts to the generic InformationDetailActivity by overriding its two
 * factory methods: one builds a ListFragment driven by NewsDetailFragmentControl, and the other
 * builds a NewsDetailControl bound to this activity.
 */
package com.melnerex.desktop.module.channel.news.list.detail

import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.desktop.module.channel.common.list.ListFragment
import com.melnerex.desktop.module.channel.common.list.detail.DetailControl
import com.melnerex.desktop.module.channel.common.list.detail.InformationDetailActivity
import com.melnerex.universal.aspect.annotations.MobclickEvent
import com.melnerex.universal.aspect.annotations.PushError

class NewsInformationDetailActivity : InformationDetailActivity() {

    @PushError
    override fun createFragment(): IListFragment {
        // The lambda receives the fragment that ListFragment.create builds, so each
        // NewsDetailFragmentControl is tied to that fragment instance.
        return ListFragment.create({ fragment -> NewsDetailFragmentControl(fragment) })
    }

    @PushError
    @MobclickEvent("open_news")
    override fun createActivityControl(): DetailControl {
        // Each call returns a new NewsDetailControl holding this activity.
        return NewsDetailControl(this)
    }

}
