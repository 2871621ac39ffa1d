/*
 * Renders a feed ad as a row in a RecyclerView list built from BaseItem entries. layout picks the
 * row layout from the ad's image mode, and bindData fills that layout through one of two private
 * binders, so both methods must use the same mode check. Besides the title and images, bindData
 * wires a delete button that removes the row, and it registers the whole row with the ad SDK so
 * that taps count as ad clicks. Data that is not a TTFeedAd gets a space layout and no binding.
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
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.sendLocalBroadcast
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.LayoutId

class NewsAdItem : BaseItem {
    /**
     * Title text size used by both binders; TextView's float setter reads it in sp, so the default
     * is 18sp.
     */
    var titleSize: Float = 18f
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        if (data is TTFeedAd) {
            // 图片模式 3 使用单图布局，其余使用三图布局
            return if (data.imageMode == TTAdConstant.IMAGE_MODE_LARGE_IMG) {
                R.layout.layout_news_ad_1_big
            } else {
                R.layout.layout_news_ad_3
            }
        }
        // Anything that is not a TTFeedAd, including null, is shown as an empty space row.
        return LayoutId.LAYOUT_SPACE
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>, payloads: List<Any>
    ) {
        if (data == null) {
            return
        }
        if (data is TTFeedAd) {
            if (data.imageMode == TTAdConstant.IMAGE_MODE_LARGE_IMG)
                bindSingleImageAd(holder, data)
            else
                bindThreeImageAd(holder, data)

            // The ad is dropped from AdLoaderManager first, then from the list. The row index is
            // read from the holder at the time of the tap.
            holder.getView<ImageButton?>(R.id.btnDelete)?.setOnClickListener {
                AdLoaderManager.delete(data)
                val currentPosition = holder.adapterPosition
                // NO_POSITION means the holder is no longer bound to a row at the time of the tap,
                // and in that case the list is left unchanged.
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (adapter is CommonAdapter) {
                    // source is indexed by adapter position, so the entry at the tapped position
                    // is the one removed, and the same index is then reported to the adapter.
                    adapter.remove(source[currentPosition])
                    adapter.notifyItemRemoved(currentPosition)
                }
            }
            // The whole row is both the container and the clickable view, so a tap anywhere on it
            // reaches onAdClicked.
            data.registerViewForInteraction(holder.itemView as ViewGroup, holder.itemView,
                object : TTNativeAd.AdInteractionListener {
                    override fun onAdShow(ad: TTNativeAd?) {
                    }

                    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                        // Each click is reported twice: once through mock with a click event name,
                        // and once as a local broadcast.
                        mock("click_csj_news_ad")
                        sendLocalBroadcast("ON_CSJ_MODEL_AD_CLICKED")
                    }

                    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                    }

                })
        }
    }

    private fun bindSingleImageAd(holder: CommonViewHolder, data: TTFeedAd) {
        holder.getView<TextView?>(R.id.art_title)?.text = data.description
        holder.getView<TextView?>(R.id.art_title)?.textSize = titleSize
        // Only the first image is loaded, so imageList must be non-empty and the layout must
        // contain img_1, or this line throws.
        Glide.with(holder.context).load(data.imageList[0].imageUrl).into(holder.getView<ImageView?>(R.id.img_1)!!)
    }

    private fun bindThreeImageAd(holder: CommonViewHolder, data: TTFeedAd) {
        holder.getView<TextView?>(R.id.art_title)?.text = data.description
        holder.getView<TextView?>(R.id.art_title)?.textSize = titleSize
        // This needs at least three entries in imageList; they are loaded by index, in order, into
        // img_1 to img_3.
        Glide.with(holder.context).load(data.imageList[0].imageUrl).into(holder.getView<ImageView?>(R.id.img_1)!!)
        Glide.with(holder.context).load(data.imageList[1].imageUrl).into(holder.getView<ImageView?>(R.id.img_2)!!)
        Glide.with(holder.context).load(data.imageList[2].imageUrl).into(holder.getView<ImageView?>(R.id.img_3)!!)
    }
}
