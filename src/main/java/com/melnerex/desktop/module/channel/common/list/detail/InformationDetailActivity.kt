/*
 * Drives a detail screen whose lifecycle is forwarded to a Navi emitter, so the DetailControl made
 * by a subclass can react to create, start, resume, pause, stop and destroy without being an
 * activity itself. onCreate fills the view model from the intent, builds the control, emits the
 * create event, and then wires the buttons to the control. setLiked and setCollected only redraw
 * the like and collect buttons. Back presses and destruction go through the control first.
 */
package com.melnerex.desktop.module.channel.common.list.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.melnerex.desktop.R
import com.melnerex.desktop.module.channel.TYPE_NEWS
import com.melnerex.desktop.module.channel.ChannelType
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.desktop.module.channel.news.list.detail.NewsInformationDetailActivity
import com.melnerex.desktop.module.viewmodel.DetailViewModel
import com.melnerex.universal.manager.ActivityStackManager
import com.trello.navi2.NaviComponent
import com.trello.navi2.internal.NaviEmitter
import me.yokeyword.fragmentation.SupportActivity

/**
 * Detail screen of one article: a list page from [createFragment] under a title bar, with like,
 * collect and share buttons handled by the [DetailControl] from [createActivityControl]. The article
 * id and list position from [startDetail] go to the [DetailViewModel] the list page reads.
 */
abstract class InformationDetailActivity private constructor(private val navi: NaviEmitter) :
    SupportActivity(), NaviComponent by navi {

    /**
     * Each activity gets its own activity emitter, which the class also exposes as its
     * NaviComponent through delegation.
     */
    constructor() : this(NaviEmitter.createActivityEmitter())

    companion object {
        // Intent extra keys; onCreate reads back only KEY_ID and KEY_POSITION.
        const val KEY_CHANNEL_TYPE = "channelType"
        const val KEY_TYPE = "type"
        const val KEY_ID = "data"
        const val KEY_POSITION = "position"

        /**
         * Opens the detail of article [id] (of category [type], at [position] in its list). Only the
         * news channel has a detail screen.
         */
        fun startDetail(@ChannelType channelType: Int, type: String, id: Long, position: Int) {
            // Any other channel returns without opening anything, and the news channel always
            // opens NewsInformationDetailActivity.
            if (channelType != TYPE_NEWS) return
            ActivityStackManager.startActivity(
                NewsInformationDetailActivity::class.java,
                KEY_CHANNEL_TYPE to channelType,
                KEY_TYPE to type,
                KEY_ID to id,
                KEY_POSITION to position
            )
        }
    }

    /**
     * Lazy, so the same control serves onCreate, onBackPressed and onDestroy once
     * createActivityControl has run.
     */
    private val activityControl: DetailControl by lazy { createActivityControl() }

    private val viewModel: DetailViewModel by lazy {
        ViewModelProvider(this).get(DetailViewModel::class.java)
    }

    abstract fun createFragment(): IListFragment

    abstract fun createActivityControl(): DetailControl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information_detail)
        // A missing id extra gives the default -1, which is stored as null; a real id of -1 would
        // also read as null.
        viewModel.idData.value = intent.getLongExtra(KEY_ID, -1L).takeIf { it != -1L }
        // Position keeps -1 when absent instead of becoming null.
        viewModel.positionData.value = intent.getIntExtra(KEY_POSITION, -1)
        // The control registers its CREATE listener when it is made, so it is made before the event.
        val control = activityControl
        navi.onCreate(savedInstanceState)

        findViewById<View>(R.id.rl_detail_title).visibility = if (control.shouldHideTitle()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.iv_detail_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.ll_detail_like).setOnClickListener { control.like() }
        findViewById<View>(R.id.ll_detail_collect).setOnClickListener { control.collect() }
        findViewById<View>(R.id.ll_detail_share).setOnClickListener { control.share() }

        // On recreation the fragment manager restores the earlier page, so a new fragment is made,
        // connected and loaded only on a first start.
        if (savedInstanceState == null) {
            val fragment = createFragment()
            control.connectFragment(fragment)
            loadRootFragment(R.id.fl_detail_container, fragment)
        }
    }

    fun setLiked(liked: Boolean) {
        findViewById<View>(R.id.ll_detail_like)?.isSelected = liked
        // Safe calls make this a no-op when the views are not present.
        findViewById<TextView>(R.id.tv_detail_like)?.text = if (liked) "已赞" else "点赞"
    }

    fun setCollected(collected: Boolean) {
        findViewById<ImageView>(R.id.iv_detail_collect)
            ?.setImageResource(if (collected) R.mipmap.icon_news_collected else R.mipmap.icon_news_collect)
        findViewById<TextView>(R.id.tv_detail_collect)?.text = if (collected) "已收藏" else "收藏"
    }

    override fun onBackPressed() {
        // A true from the control consumes the back press, and the activity stays open.
        if (activityControl.onInterceptBackPressed()) return
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        navi.onStart()
    }

    override fun onResume() {
        super.onResume()
        navi.onResume()
    }

    override fun onPause() {
        // On the way down the event is emitted before super, the reverse of onStart and onResume,
        // where it follows super.
        navi.onPause()
        super.onPause()
    }

    override fun onStop() {
        navi.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // The control's destroy runs before the destroy event reaches Navi listeners and before
        // the activity's own teardown.
        activityControl.destroy()
        navi.onDestroy()
        super.onDestroy()
    }
}
