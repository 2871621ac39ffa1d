/*
 * Shows a template-rendered video ad in the short video list. layout uses the ad layout only for
 * TTNativeExpressAd data and a spacer layout for everything else. bindData installs a video
 * listener and an interaction listener and then calls render. When rendering succeeds, the SDK's
 * ad view is moved into the video_layout frame. The view is attached only from onRenderSuccess, so
 * render has to run after the listeners are set.
 */
package com.melnerex.universal.business.item

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.R
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.LayoutId

/**
 * 短视频广告
 */
class ShortVideoAdItem : BaseItem {
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return if (data is TTNativeExpressAd) {
            R.layout.item_short_video_ad
        } else {
            LayoutId.LAYOUT_SPACE
        }
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        // Null data binds nothing, which matches the spacer layout it gets.
        if (data == null) {
            return
        }
        if (data is TTNativeExpressAd) {
            // Every video callback is empty, so playback events are received without any reaction.
            data.setVideoAdListener(object : TTNativeExpressAd.ExpressVideoAdListener {
                override fun onVideoAdPaused() {
                }

                override fun onVideoAdStartPlay() {
                }

                override fun onVideoError(errorCode: Int, extraCode: Int) {
                }

                override fun onVideoAdComplete() {
                }

                override fun onVideoAdContinuePlay() {
                }

                override fun onClickRetry() {
                }

                override fun onProgressUpdate(current: Long, duration: Long) {
                }

                override fun onVideoLoad() {
                }
            })
            data.setCanInterruptVideoPlay(true)
            data.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View, type: Int) {
                }

                override fun onAdShow(view: View, type: Int) {
                }

                // On a render failure the frame is left unchanged and no ad view is attached.
                override fun onRenderFail(view: View, msg: String, code: Int) {
                }

                // Clearing the frame first keeps a recycled holder from showing an earlier ad next
                // to the new one. Detaching adView from its old parent avoids the exception that
                // addView throws for a view that already has a parent.
                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    holder.getView<FrameLayout>(R.id.video_layout)?.removeAllViews()
                    val adView = data.expressAdView
                    (adView?.parent as? ViewGroup)?.removeView(adView)
                    holder.getView<FrameLayout>(R.id.video_layout)?.addView(adView)
                }
            })

            data.render()
        }
    }
}
