/*
 * Binds an ad-SDK feed ad into one row of a RecyclerView on the video detail screen. The adapter
 * calls layout to pick the row layout and then bindData. bindData acts only when the row's data is
 * a TTFeedAd and does nothing for any other data. For an ad it fills the title and first image,
 * wires the delete button to drop the row, and registers the whole row with the SDK so clicks are
 * reported.
 */
package com.melnerex.universal.business.item

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.extentions.sendLocalBroadcast
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class VideoDetailAdItem : BaseItem {

    /**
     * Created on first use, once per VideoDetailAdItem. Only its titleSize is read, so the ad
     * title follows that item's text size.
     */
    private val newsAdItem by lazy {
        NewsAdItem()
    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>) = R.layout.layout_video_detail_ad_item

    override fun bindData(adapter: RecyclerView.Adapter<*>, holder: CommonViewHolder, data: Any?, position: Int, source: List<BaseItem>, payloads: List<Any>) {
        if (data is TTFeedAd) {
            bindSingleImageAd(holder, data)
            val btnDeleteAd = holder.getView<ImageButton>(R.id.btnDelete)
            btnDeleteAd?.setOnClickListener {
                AdLoaderManager.delete(data)
                // The position is read at click time, not bind time, because earlier removals
                // shift rows. It is NO_POSITION while the holder is detached or waiting for
                // layout, and then the SDK entry is still deleted but the row stays.
                val currentPosition = holder.adapterPosition
                if (adapter is CommonAdapter && currentPosition != RecyclerView.NO_POSITION) {
                    // Assumes source is the adapter's own list in adapter order, so
                    // source[currentPosition] is the item on screen. The removal is then announced
                    // at the same index.
                    adapter.remove(source[currentPosition])
                    adapter.notifyItemRemoved(currentPosition)
                }
            }


            // The layout root must be a ViewGroup or this cast throws. Passing itemView as the
            // clickable view makes the whole row the ad's tap target.
            data.registerViewForInteraction(
                    holder.itemView as ViewGroup,
                    holder.itemView,
                    object : TTNativeAd.AdInteractionListener {
                        // Only onAdClicked does anything; creative clicks and show events are
                        // ignored here.
                        override fun onAdCreativeClick(
                                view: View?,
                                ad: TTNativeAd?
                        ) {
                        }

                        // Receivers must listen for this exact action string. No ad details travel
                        // with it.
                        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                            /**联盟广告点击*/
                            sendLocalBroadcast(
                                    this,
                                    "ON_CSJ_MODEL_AD_CLICKED"
                            )
                        }

                        override fun onAdShow(ad: TTNativeAd?) {}
                    })

        }
    }

    /**
     * Fills only the title and the first image; the rest of the ad's images are not used.
     */
    private fun bindSingleImageAd(holder: CommonViewHolder, data: TTFeedAd) {
        holder.getView<TextView>(R.id.art_title)?.text = data.description
        holder.getView<TextView>(R.id.art_title)?.textSize = newsAdItem.titleSize
        val images: List<TTImage> = data.imageList
        // With an empty image list the ImageView is not touched, so a recycled row keeps whatever
        // it showed before.
        if (images.isNotEmpty()) {
            val image = images[0]
            val adImageView = holder.getView<ImageView>(R.id.video_view)
            adImageView?.let {
                Glide.with(holder.context)
                        .load(image.imageUrl)
                        .into(it)
            }

        }
    }
}
