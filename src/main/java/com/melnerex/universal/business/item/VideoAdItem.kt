/*
 * Shows a feed ad in the video home list. It uses a video layout when the ad's image mode is video
 * and a plain ad layout otherwise, and binds both layouts the same way. bindSingleImageAd fills
 * the title and the first image, a delete button removes the ad, and the whole row is registered
 * with the SDK for clicks. The title text size is read from a lazily created NewsAdItem. A click
 * is logged through mock, passed to BusinessBridge and broadcast locally.
 */
package com.melnerex.universal.business.item

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.melnerex.universal.R
import com.melnerex.universal.business.BusinessBridge
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.sendLocalBroadcast
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

/**
 * 视频广告
 */
class VideoAdItem : BaseItem {
    /**
     * For example, a TTFeedAd with IMAGE_MODE_VIDEO gets the videoad layout. Any other image mode,
     * or data that is not a TTFeedAd, gets the plain ad layout.
     */
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return if (data is TTFeedAd && data.imageMode == TTAdConstant.IMAGE_MODE_VIDEO) {
            R.layout.layout_video_home_videoad_item
        } else {
            R.layout.layout_video_home_ad_item
        }
    }

    /**
     * Created on first use and reused for every later bind by this item instance.
     */
    private val newsAdItem: NewsAdItem by lazy {
        NewsAdItem()
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        // Null data returns before any view is touched.
        if (null == data) {
            return
        }

        if (data is TTFeedAd) {
            bindSingleImageAd(holder, data)

            // Deleting first drops the ad from AdLoaderManager, then removes the row at its
            // current adapter position. An adapter that is not a CommonAdapter only gets the
            // AdLoaderManager deletion.
            holder.getView<ImageButton>(R.id.btnDelete)?.setOnClickListener(object :View.OnClickListener {
                override fun onClick(view: View) {
                    AdLoaderManager.delete(data)
                    // The position is read at click time, not captured from position, because
                    // earlier removals can shift the row. For example, if a row above was deleted,
                    // a row bound at 5 now sits at 4. The source lookup assumes source follows
                    // adapter order.
                    val current = holder.adapterPosition
                    if (adapter is CommonAdapter && current != RecyclerView.NO_POSITION) {
                        adapter.remove(source[current])
                        adapter.notifyItemRemoved(current)
                    }
                }
            })

            // The whole item view is both the watched container and the clickable view.
            data.registerViewForInteraction(
                holder.itemView as ViewGroup,
                holder.itemView,
                object : TTNativeAd.AdInteractionListener {
                    // Creative-click and show events are left unhandled.
                    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {

                    }

                    override fun onAdShow(ad: TTNativeAd?) {

                    }

                    // If ad is not a TTFeedAd, BusinessBridge receives null.
                    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                        mock("click_csj_video_ad")
                        BusinessBridge.onCsjClick((ad as? TTFeedAd))
                        sendLocalBroadcast("ON_CSJ_MODEL_AD_CLICKED")
                    }

                }
            )
        }
    }

    /**
     * 绑定单图片的广告
     */
    private fun bindSingleImageAd(
        holder: CommonViewHolder,
        item: TTFeedAd
    ) {
        // Both layouts show only the ad's first image in ivImage.
        holder.getView<TextView>(R.id.tvTitle)?.text = item.description
        holder.getView<TextView>(R.id.tvTitle)?.textSize = newsAdItem.titleSize

        holder.getView<ImageView>(R.id.ivImage)?.let {
            // Set to visible in case a recycled view had the image hidden.
            it.visibility = View.VISIBLE
            Glide.with(holder.context)
                .load(item.imageList[0].imageUrl)
                .into(it)
        }
    }
}
