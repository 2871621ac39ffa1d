/*
 * Shows one feed ad as a single large image with its description as the title in the news detail
 * list, and hands the whole row to the ad SDK for click tracking. bindData acts only when the data
 * is a TTFeedAd, and any other data leaves the views as they were. A click reported by the SDK
 * goes out as the local broadcast "ON_CSJ_MODEL_AD_CLICKED".
 */
package com.melnerex.universal.business.item

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.melnerex.universal.R
import com.melnerex.universal.extentions.sendLocalBroadcast
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

/**
 * 新闻详情页面的大图样式
 */
class NewsDetailBigAdItem : BaseItem {
    /**
     * Returns the same layout for every position and data, so the row shape never depends on the
     * ad.
     */
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return R.layout.layout_news_detail_ad_1_big_item
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        if (data is TTFeedAd) {
            holder.getView<ImageView>(R.id.img_1)?.let { imageView ->
                data.imageList?.firstOrNull()?.imageUrl?.let {
                    Glide.with(holder.context)
                        .load(it)
                        .into(imageView)
                }
            }

            holder.getView<TextView>(R.id.art_title)?.let {
                it.text = data.description
            }

            // The item view is passed both as the watched container and as the clickable view, so
            // a tap anywhere on the row counts as an ad click. The cast requires the layout root
            // to be a ViewGroup.
            data.registerViewForInteraction(
                holder.itemView as ViewGroup,
                holder.itemView,
                object : TTNativeAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                        sendLocalBroadcast("ON_CSJ_MODEL_AD_CLICKED")
                    }

                    // Show and creative-click events are received but not acted on.
                    override fun onAdShow(ad: TTNativeAd?) {

                    }

                    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {

                    }
                }
            )
        }
    }
}
