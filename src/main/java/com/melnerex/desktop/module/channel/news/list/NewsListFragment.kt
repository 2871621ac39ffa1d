/*
 * Shows the news list for one category, building its data control from that category and tying the
 * timer reward float window to the fragment's visibility. When the view is created it attaches
 * that window, either at once for a logged-in user on the Youlike tab or after a bus event when
 * the user id is 0. It also releases row images as rows are recycled and may arm a one-time newbie
 * guide. The guide highlights the second row and, when dismissed, opens that article's detail
 * page.
 */
package com.melnerex.desktop.module.channel.news.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.binioter.guideview.GuideBuilder
import com.bumptech.glide.Glide
import com.melnerex.desktop.data.constant.MASK_ALPHA
import com.melnerex.desktop.module.channel.TYPE_NEWS
import com.yj.kankanzhuan.data.db.HistoryDb
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.module.channel.common.list.ListFragment
import com.melnerex.desktop.module.channel.common.list.detail.InformationDetailActivity
import com.melnerex.desktop.module.utils.ActivityFloatLinker
import com.melnerex.desktop.module.utils.TaskFloatLinker
import com.melnerex.desktop.module.window.reward.TimerRewardFloatWindow
import com.melnerex.desktop.widget.ClickArticleTitleGuideComponent
import com.melnerex.desktop.widget.NextStepGuideComponent
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import news.client.enums.NewsCategoryType
import news.client.models.NewsArticleRowDTO

class NewsListFragment : ListFragment() {
    // Time the newbie guide was shown; 0 means it has not been shown yet
    private var newsGuideShow: Long by NoNullSp({ "NEWS_GUIDE_SHOW" }, Long::class.javaObjectType, 0L)

    /**
     * Missing arguments or a missing "KEY_TYPE" entry both fall back to Youlike.
     */
    val type: NewsCategoryType by lazy {
        arguments?.getSerializable("KEY_TYPE") as NewsCategoryType? ?: NewsCategoryType.Youlike
    }

    private val recycler: RecyclerView
        /**
         * Finds the view again on every access, so it must only be read while the fragment's view
         * exists; otherwise view!! throws.
         */
        @JvmName("newsRecycler") get() = view!!.findViewById(R.id.recycler)

    /**
     * Runs for every recycled row (see onViewRecycled), so it requests a GC and empties Glide's
     * memory cache on each one.
     */
    private fun clearMemory() {
        System.gc()
        Glide.get(ActivityStackManager.getApplicationContext()).clearMemory()
    }


    override fun createControl(): ListDataControl {
        return NewsFragmentControl(type, this)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        activity?.let {
            // Relinks the task and activity floats to this category and fragment every time the
            // page becomes visible.
            TaskFloatLinker.get(it).link(type,this)
            ActivityFloatLinker.get(it).link(type,this)
        }
        TimerRewardFloatWindow.showTimeRewardFloatWnd()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        TimerRewardFloatWindow.hideTimeRewardFloatWnd()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            TimerRewardFloatWindow.hideTimeRewardFloatWnd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three cases: a logged-in user on Youlike attaches now, a user id of 0 waits for
        // "float_timer_init", and a logged-in user on any other category attaches nothing here.
        if (DataManager.userId!=0L &&type == NewsCategoryType.Youlike) {
            TimerRewardFloatWindow.attach(activity!!, TimerRewardFloatWindow.TimeRewardData("TimeRewardData"))
        } else if (DataManager.userId == 0L) {
            LiveEventBus.get().with("float_timer_init", Boolean::class.java).observe(this, Observer {
                // Null or false events are ignored; only a posted true attaches the window.
                if (it != true) return@Observer
                TimerRewardFloatWindow.attach(activity!!, TimerRewardFloatWindow.TimeRewardData("TimeRewardData"))
            })
        }
        // Release the item images when a row is recycled
        recycler.setRecyclerListener(object : RecyclerView.RecyclerListener {
            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                if (holder is CommonViewHolder) {
                    holder.getView<ImageView>(com.yshx.wukong.R.id.img_1)
                        ?.let { Glide.with(ActivityStackManager.getApplicationContext()).clear(it) }
                    holder.getView<ImageView>(R.id.img_2)
                        ?.let { Glide.with(ActivityStackManager.getApplicationContext()).clear(it) }
                    holder.getView<ImageView>(R.id.img_3)
                        ?.let { Glide.with(ActivityStackManager.getApplicationContext()).clear(it) }
                }
                // Called whether or not the holder is a CommonViewHolder.
                clearMemory()
            }
        })
        registerGuide()
    }

    override fun shouldAddFlag(): Boolean {
        return true
    }

    private fun showGuide(position: Int, data: NewsArticleRowDTO) {
        // Does nothing unless the row at this position is currently laid out, because
        // findViewByPosition returns null for rows that are off screen or not yet bound.
        recycler.layoutManager?.findViewByPosition(position)?.run {
            recycler.scrollToPosition(position)
            val builder = GuideBuilder()
            val guide = builder.setTargetView(this).setAlpha(MASK_ALPHA).setHighTargetCorner(20)
                .setOverlayTarget(false).setOutsideTouchable(false)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {
                        // Storing a nonzero time makes the 0L check in registerGuide fail, so the
                        // guide is not armed again.
                        newsGuideShow = System.currentTimeMillis()
                    }

                    override fun onDismiss() {
                        // Dismissing the guide posts the article on "news_item_click", records it
                        // in history and opens its detail page with its type, id and list
                        // position.
                        data?.let { LiveEventBus.get().with("news_item_click", NewsArticleRowDTO::class.java).post(it) }
                        HistoryDb.insertArt(data)
                        InformationDetailActivity.startDetail(
                            TYPE_NEWS,
                            data.type.toString(),
                            data.id,
                            position
                        )
                    }
                }).addComponent(ClickArticleTitleGuideComponent()).addComponent(NextStepGuideComponent()).createGuide()
            guide.setShouldCheckLocInWindow(true)
            guide.show(activity)
        }

    }

    private fun registerGuide() {
        // The guide is armed only when it has never been shown, the category is Youlike and the
        // global setting enables it; the !! throws if that setting is null.
        if (newsGuideShow == 0L && type == NewsCategoryType.Youlike) {
            if (DataManager.getAppGlobalSetting()!!.entryControlItemSetting.showNewbieGuide) {
                LiveEventBus.get().with("news_guide", Boolean::class.java).observe(this, Observer {
                    it?.let {
                        if (it) {
                            // Targets index 1, the second row, and only when the adapter is a
                            // CommonAdapter and that item is a NewsArticleRowDTO.
                            if (null != recycler?.adapter && recycler?.adapter is CommonAdapter) {
                                ((recycler?.adapter as CommonAdapter).getData(1) as? NewsArticleRowDTO)
                                    ?.let {
                                        showGuide(1, it)
                                    }
                            }
                        }
                    }
                })

            }
        }
    }

}
