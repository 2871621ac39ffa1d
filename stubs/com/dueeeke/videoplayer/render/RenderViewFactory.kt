/* Stand-in for DKPlayer 3.x's render views (com.dueeeke.videoplayer.render): a SurfaceView. */
package com.dueeeke.videoplayer.render

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.dueeeke.videoplayer.player.AbstractPlayer

/**
 * DKPlayer's IRenderView also takes the video size, rotation and scale type; this stub has none of
 * them, so the view simply fills its layout.
 */
interface IRenderView {
    fun attachToPlayer(player: AbstractPlayer)
    fun getView(): View
    fun release()
}

abstract class RenderViewFactory {
    abstract fun createRenderView(context: Context): IRenderView
}

/** Hands its surface to the attached player while the surface exists. */
open class SurfaceRenderView(context: Context) : SurfaceView(context), IRenderView, SurfaceHolder.Callback {

    private var player: AbstractPlayer? = null

    init {
        holder.addCallback(this)
    }

    override fun attachToPlayer(player: AbstractPlayer) {
        this.player = player
        if (holder.surface?.isValid == true) player.setSurface(holder.surface)
    }

    override fun getView(): View = this

    override fun release() {
        player = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setSurface(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.setSurface(null)
    }
}
