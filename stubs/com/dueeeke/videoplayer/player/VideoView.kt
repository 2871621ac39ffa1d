/*
 * Stand-in for DKPlayer 3.x's VideoView (com.dueeeke.videoplayer.player): plays one URL on the
 * configured player (the platform's MediaPlayer) in its render view, and tells the controller and
 * the listeners each play state (DKPlayer's numbers: 3 is playing).
 */
package com.dueeeke.videoplayer.player

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dueeeke.videoplayer.controller.BaseVideoController
import com.dueeeke.videoplayer.render.IRenderView
import com.dueeeke.videoplayer.render.RenderViewFactory
import com.dueeeke.videoplayer.render.SurfaceRenderView

open class VideoView<P : AbstractPlayer>(context: Context) : FrameLayout(context), AbstractPlayer.PlayerEventListener {

    interface OnStateChangeListener {
        /**
         * This stub never calls onPlayerStateChanged, while DKPlayer's VideoView reports its
         * normal, full-screen and tiny-screen states through it.
         */
        fun onPlayerStateChanged(playerState: Int)
        fun onPlayStateChanged(playState: Int)
    }

    private var player: AbstractPlayer? = null
    private var renderView: IRenderView? = null
    private var renderViewFactory: RenderViewFactory? = null
    private var controller: BaseVideoController? = null
    private val listeners = arrayListOf<OnStateChangeListener>()
    private var url: String? = null
    private var looping = false
    private var playState = STATE_IDLE

    fun setUrl(url: String) {
        this.url = url
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
        player?.setLooping(looping)
    }

    fun setRenderViewFactory(factory: RenderViewFactory) {
        renderViewFactory = factory
    }

    fun setVideoController(controller: BaseVideoController?) {
        this.controller?.let { removeView(it) }
        this.controller = controller
        controller?.let { addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
    }

    fun addOnStateChangeListener(listener: OnStateChangeListener) {
        listeners.add(listener)
    }

    fun start() {
        val url = url ?: return
        // Any state other than idle returns here, so in this stub start() on a paused video does
        // nothing; DKPlayer's start() resumes playback from a playback state.
        if (playState != STATE_IDLE) return
        val factory = VideoViewManager.getConfig().playerFactory
        val player = factory?.createPlayer(context) ?: AndroidMediaPlayer(context)
        this.player = player
        player.setPlayerEventListener(this)
        player.setLooping(looping)
        // With no render view factory set, this stub falls back to a SurfaceRenderView, whereas
        // DKPlayer defaults to a TextureView-based render view.
        val render = (renderViewFactory?.createRenderView(context) ?: SurfaceRenderView(context))
        renderView = render
        addView(render.getView(), 0, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        render.attachToPlayer(player)
        try {
            player.setDataSource(url)
            player.prepareAsync()
            setPlayState(STATE_PREPARING)
        } catch (e: Exception) {
            setPlayState(STATE_ERROR)
        }
    }

    fun pause() {
        if (playState == STATE_PLAYING) {
            player?.pause()
            setPlayState(STATE_PAUSED)
        }
    }

    fun resume() {
        if (playState == STATE_PAUSED) {
            player?.start()
            setPlayState(STATE_PLAYING)
        }
    }

    fun release() {
        player?.release()
        player = null
        renderView?.let {
            it.release()
            removeView(it.getView())
        }
        renderView = null
        if (playState != STATE_IDLE) setPlayState(STATE_IDLE)
    }

    fun isPlaying() = playState == STATE_PLAYING

    override fun onPrepared() {
        setPlayState(STATE_PREPARED)
        player?.start()
        setPlayState(STATE_PLAYING)
    }

    override fun onCompletion() = setPlayState(STATE_PLAYBACK_COMPLETED)

    override fun onError() = setPlayState(STATE_ERROR)

    private fun setPlayState(state: Int) {
        playState = state
        controller?.setPlayState(state)
        listeners.toList().forEach { it.onPlayStateChanged(state) }
    }

    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_PLAYBACK_COMPLETED = 5
    }
}
