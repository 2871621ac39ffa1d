/*
 * Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer), which no registry serves under this
 * package: the player the VideoView drives, here the platform's MediaPlayer.
 */
package com.dueeeke.videoplayer.player

import android.content.Context
import android.media.MediaPlayer
import android.view.Surface

abstract class AbstractPlayer {

    /**
     * DKPlayer's listener also has onInfo and onVideoSizeChanged; this stub's has neither, so
     * events such as rendering start and the video size are not passed on.
     */
    interface PlayerEventListener {
        fun onPrepared()
        fun onCompletion()
        fun onError()
    }

    protected var eventListener: PlayerEventListener? = null

    fun setPlayerEventListener(listener: PlayerEventListener?) {
        eventListener = listener
    }

    abstract fun setDataSource(path: String)
    abstract fun prepareAsync()
    abstract fun start()
    abstract fun pause()
    abstract fun release()
    abstract fun setLooping(looping: Boolean)
    abstract fun setSurface(surface: Surface?)
    abstract fun isPlaying(): Boolean
}

/** The MediaPlayer-backed player every factory here makes. */
class AndroidMediaPlayer(context: Context) : AbstractPlayer() {

    private val context = context.applicationContext
    private val player = MediaPlayer().apply {
        setOnPreparedListener { eventListener?.onPrepared() }
        setOnCompletionListener { eventListener?.onCompletion() }
        setOnErrorListener { _, _, _ -> eventListener?.onError(); true }
    }

    override fun setDataSource(path: String) = player.setDataSource(context, android.net.Uri.parse(path))
    override fun prepareAsync() = player.prepareAsync()
    override fun start() = player.start()
    override fun pause() = player.pause()
    override fun release() = player.release()
    override fun setLooping(looping: Boolean) { player.isLooping = looping }
    override fun setSurface(surface: Surface?) = player.setSurface(surface)
    override fun isPlaying(): Boolean = player.isPlaying
}

abstract class PlayerFactory<P : AbstractPlayer> {
    abstract fun createPlayer(context: Context): P
}
