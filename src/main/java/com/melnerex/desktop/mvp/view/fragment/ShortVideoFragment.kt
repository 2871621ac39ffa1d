/*
 * Runs a vertically paging short-video feed: a RecyclerView with a PagerSnapHelper shows one item
 * per screen, and a single shared VideoView is moved into whichever item the snap settles on.
 * Subclasses only choose the presenter that supplies the list data. When scrolling goes idle on a
 * new position, the holder is recorded and startCurrentVideo releases and detaches the player,
 * points it at the preloaded URL, marks the row as shown in the local database, attaches it to the
 * holder's views and starts it. Visibility callbacks pause or resume the player and show or hide
 * the reward float window keyed by an id made in setupView.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.enums.RewardArticleType

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.R
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.shortvideo.ShortVideo
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.module.channel.common.list.ListFragment
import com.melnerex.desktop.module.window.reward.TimerRewardFloatWindow
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.mvp.presenter.fragment.GridShortVideoPresenter
import com.melnerex.desktop.mvp.presenter.fragment.ShortVideoPresenter
import com.melnerex.desktop.mvp.presenter.fragment.StorageShortVideoPresenter
import com.melnerex.desktop.recyclerview.item.ShortVideoItem
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.cache.PreloadManager
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.utils.Utils
import com.melnerex.universal.widget.component.TikTokView
import com.melnerex.universal.widget.controller.TikTokController
import com.melnerex.universal.widget.render.TikTokRenderViewFactory

abstract class ShortVideoFragment : ListFragment() {

    /**
     * Set to the current time in millis by setupView and stays 0 until then; the same value must
     * be passed to attach, show and hide so that they all refer to one float window.
     */
    private var shortVideoRewardId: Long = 0L
    /**
     * Starts at -1 so the first idle snap, even on position 0, counts as a change and starts
     * playback.
     */
    private var currentPosition: Int = -1

    /**
     * One player is reused for every item; it is created in setupPlayer, and each method here does
     * nothing with it while it is null.
     */
    private var videoView: VideoView<AbstractPlayer>? = null
    private lateinit var tikTokController: TikTokController
    private lateinit var snapHelper: PagerSnapHelper
    private lateinit var llManager: LinearLayoutManager
    /**
     * The holder that currently hosts the player; it is null until the first snap and is then
     * replaced on each position change.
     */
    private var currentHolder: CommonViewHolder? = null

    override fun createControl(): ListDataControl {
        return createPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    /**
     * Rebinds the collected state from the row bean stored in the holder's tag, so the visible
     * item shows the bean's current value when the fragment comes back into view.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()

        videoView?.resume()

        currentHolder?.apply holder@{
            (getTag("short_video_row_bean") as ShortVideoRowBean?)?.apply {
                ShortVideoItem.bindCollected(this@holder, this)
            }
        }

        TimerRewardFloatWindow.showShortVideoRewardFloatWnd(shortVideoRewardId)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()

        videoView?.pause()

        TimerRewardFloatWindow.hideShortVideoRewardFloatWnd(shortVideoRewardId)
    }

    override fun shouldAddFlag(): Boolean {
        return false
    }

    /**
     * Only hides the float window here; showing it again is left to onSupportVisible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            TimerRewardFloatWindow.hideShortVideoRewardFloatWnd(shortVideoRewardId)
        }
    }

    /**
     * Releases the shared player and drops every pending preload task; requireContext means this
     * must run while the fragment is still attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
        PreloadManager.getInstance(requireContext()).removeAllPreloadTask()

    }

    abstract fun createPresenter(): ListDataControl

    class GeneralShortVideoFragment : ShortVideoFragment() {
        override fun createPresenter(): ListDataControl {
            return ShortVideoPresenter(this)
        }
    }

    class GridShortVideoFragment(
        private val startBean: ShortVideoRowBean,
        private val type: Int
    ) :
        ShortVideoFragment() {
        override fun createPresenter(): ListDataControl {
            return GridShortVideoPresenter(this, startBean, type)
        }
    }

    class StorageShortVideoFragment(
        private val startBean: ShortVideoRowBean,
        private val storageType: StorageType,
    ) :
        ShortVideoFragment() {
        override fun createPresenter(): ListDataControl {
            return StorageShortVideoPresenter(
                this,
                startBean,
                storageType
            )
        }
    }

    /**
     * Tries an update first and inserts only when it touches 0 rows, i.e. no stored row has this
     * id. For example, the first play of id 42 updates 0 rows and inserts a copy flagged shown and
     * not collected, while a later play updates 1 row and inserts nothing.
     */
    private fun updateIsShow(data: ShortVideoRowBean) {
        val db = AppDataBase.getInstance()

        if (db.shortVideoDao.updateIsShow(data.id) == 0) {

            val video = ShortVideo()
            video.id = data.id
            video.title = data.title
            video.coverImg = data.coverImg
            video.url = data.url
            video.height = data.height
            video.width = data.width
            video.bitRate = data.bitRate
            video.duration = data.duration
            video.capacity = data.capacity

            video.setIsShow(true)
            video.setIsCollection(false)
            AppDataBase.getInstance().shortVideoDao.insertShortVideos(video)
        }
    }

    /**
     * Does nothing if setupPlayer has not run. The player is released to stop the previous item,
     * then removed from its old parent, because Android allows a View only one parent and addView
     * below would fail otherwise.
     */
    private fun startCurrentVideo() {
        val player = videoView ?: return

        videoView?.release()

        Utils.removeViewFormParent(player)

        // With no recorded holder (for example when the event bus asks for playback before any
        // scroll), falls back to whatever view the snap helper currently centres.
        if (currentHolder == null) {
            val view = snapHelper.findSnapView(llManager) ?: return
            val holder = requireView().findViewById<RecyclerView>(R.id.recycler)
                .getChildViewHolder(view)
            currentHolder = holder as CommonViewHolder
        }

        currentHolder?.apply {
            (getTag("short_video_row_bean") as ShortVideoRowBean?)?.apply {
                // The URL is taken through PreloadManager, so a cached or preloaded source can be
                // used for playback.
                player.setUrl(PreloadManager.getInstance(requireContext()).getPlayUrl(url))

                updateIsShow(this)

                val controller = getView(R.id.v_tik_tok) as TikTokView?
                if (controller != null) {
                    tikTokController.addControlComponent(controller, true)
                }
                val view = getView(R.id.fl_content) as FrameLayout?
                if (view != null) {
                    // Index 0 places the video beneath the other children of fl_content.
                    view.addView(player, 0)
                }

                player.start()
            }
        }

    }


    private fun init() {
        setupView()
        addListener()
        setupPlayer()
    }

    private fun setupView() {
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler))
        llManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = llManager
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        setRecyclerButtonLinkerEnable(false)

        // A time-based id, so each fragment instance gets its own float window.
        shortVideoRewardId = System.currentTimeMillis()
        TimerRewardFloatWindow.attach(
            requireActivity(),
            TimerRewardFloatWindow.ShortVideoRewardData(
                shortVideoRewardId,
                RewardArticleType.Video
            )
        )
    }

    private fun setupPlayer() {
        videoView = VideoView(requireActivity())
        videoView?.setRenderViewFactory(TikTokRenderViewFactory.create())
        videoView?.setLooping(true)
        tikTokController = TikTokController(requireActivity())
        videoView?.setVideoController(tikTokController)

        videoView?.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                // 3: playing
                if (playState == 3) {
                    // Playback can begin after the fragment has left the screen, since start is
                    // asynchronous, so it is paused at once to keep a hidden feed silent.
                    if (!isSupportVisible) {
                        videoView?.pause()
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
            }
        })
    }

    private fun addListener() {
        requireView().findViewById<RecyclerView>(R.id.recycler)
            .setRecyclerListener(object : RecyclerView.RecyclerListener {
                // Clears the cover's Glide request when the row is recycled, so a late image load
                // does not land on a reused view.
                override fun onViewRecycled(it: RecyclerView.ViewHolder) {
                    it.itemView.findViewById<ImageView>(R.id.iv_cover)?.apply {
                        Glide.with(requireContext()).clear(this)
                    }
                }
            })

        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            // Acts only once scrolling stops. A position of -1 means the snapped view has no
            // adapter position. Example: a snap from 2 to 3 records the new holder and starts it,
            // while settling back onto 3 changes nothing.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val view: View = snapHelper.findSnapView(llManager) ?: return
                        val position = recyclerView.getChildAdapterPosition(view)
                        if (position == -1) return
                        if (currentPosition != position) {
                            currentHolder =
                                recyclerView.getChildViewHolder(view) as CommonViewHolder

                            startCurrentVideo()
                        }
                        // Updated even when unchanged, so the next comparison always uses the last
                        // settled position.
                        currentPosition = position
                    }
                }
            }

        })
        // The observer is tied to this fragment's lifecycle; a true value restarts the current
        // item only while the fragment is visible.
        LiveEventBus.get().with("play_current_video", Boolean::class.java).observe(this) {
            if (it == true && isSupportVisible) {
                startCurrentVideo()
            }
        }
    }

    /**
     * The factories return the base type, so callers do not depend on which subclass, and
     * therefore which presenter, is used.
     */
    companion object {
        fun createGeneralShortVideoFragment(): ShortVideoFragment {
            return GeneralShortVideoFragment()
        }

        fun createGridShortVideoFragment(startBean: ShortVideoRowBean, type: Int): ShortVideoFragment {
            return GridShortVideoFragment(startBean, type)
        }

        fun createStorageShortVideoFragment(
            startBean: ShortVideoRowBean,
            storageType: StorageType
        ): ShortVideoFragment {
            return StorageShortVideoFragment(startBean, storageType)
        }
    }
}
