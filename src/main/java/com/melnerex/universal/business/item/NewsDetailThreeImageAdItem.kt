/*
 * Binds three feed ads side by side in one news detail row, each with its own container, image and
 * title slot. bindData expects a list whose first element is a TTFeedAd and passes elements 0, 1
 * and 2 in turn to bindTitleAndImage. That method registers the slot's container with the SDK,
 * loads the ad's first image and sets the description as the title. Clicks on any of the three
 * slots send the same local broadcast.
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

class NewsDetailThreeImageAdItem : BaseItem {
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return R.layout.layout_news_detail_ad_3_item
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        // Any data other than a list that starts with a TTFeedAd leaves the row unbound.
        if (data is List<*> && data[0] is TTFeedAd) {
            bindTitleAndImage(
                holder.getView(R.id.container1),
                holder.getView(R.id.image_1),
                holder.getView(R.id.tv_1),
                data[0] as TTFeedAd
            )
            bindTitleAndImage(
                holder.getView(R.id.container2),
                holder.getView(R.id.image_2),
                holder.getView(R.id.tv_2),
                data[1] as TTFeedAd
            )
            bindTitleAndImage(
                holder.getView(R.id.container3),
                holder.getView(R.id.image_3),
                holder.getView(R.id.tv_3),
                data[2] as TTFeedAd
            )
        }
    }

    private fun bindTitleAndImage(
        container: ViewGroup?,
        image: ImageView?,
        title: TextView?,
        data: TTFeedAd?
    ) {
        // A missing ad, image view or container skips the whole slot, so that slot gets no click
        // registration, image or title. A missing title view skips only the text.
        if (data == null) {
            return
        }
        if (image == null) {
            return
        }
        if (container == null) {
            return
        }

        // The slot's container is the watched area and its image is the clickable view, so each of
        // the three ads tracks its own clicks.
        data.registerViewForInteraction(container, image, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                sendLocalBroadcast("ON_CSJ_MODEL_AD_CLICKED")
            }

            // Show and creative-click events are left unhandled.
            override fun onAdShow(ad: TTNativeAd?) {

            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {

            }
        })

        // Glide is tied to the image view here, not to the holder context used in the other ad
        // items.
        Glide.with(image)
            .load(data.imageList[0].imageUrl)
            .into(image)

        title?.text = data.description
    }
}
