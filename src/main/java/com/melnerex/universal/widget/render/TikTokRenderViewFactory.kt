package com.melnerex.universal.widget.render

import android.content.Context
import com.dueeeke.videoplayer.render.IRenderView
import com.dueeeke.videoplayer.render.RenderViewFactory
import com.dueeeke.videoplayer.render.SurfaceRenderView

/**
 * The render views of the vertical video feed: one surface filling the page.
 */
class TikTokRenderViewFactory : RenderViewFactory() {

    /**
     * A new surface on every call.
     */
    override fun createRenderView(context: Context): IRenderView = SurfaceRenderView(context)

    companion object {
        // Static so Java can call TikTokRenderViewFactory.create().
        @JvmStatic
        fun create() = TikTokRenderViewFactory()
    }
}
