/*
 * A control component for the video player: one full-size centre-cropped image with id iv_thumb,
 * hidden while the player is playing or paused and shown in every other state.
 */
package com.melnerex.universal.widget.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.melnerex.universal.R

/**
 * A feed page's cover: its thumbnail (iv_thumb) shows until the video plays and again when it
 * stops.
 */
class TikTokView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {

    private val thumb = ImageView(context).apply {
        id = R.id.iv_thumb
        scaleType = ImageView.ScaleType.CENTER_CROP
        // addView here is this frame layout's, since an ImageView has none; this is the image.
        addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        thumb.visibility = when (playState) {
            VideoView.STATE_PLAYING, VideoView.STATE_PAUSED -> View.GONE
            else -> View.VISIBLE
        }
    }
}
