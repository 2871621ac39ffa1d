/*
 * Shows a short video from a feed as a grid cell. bindData accepts only a ShortVideoRowBean, loads
 * its cover with Glide and sets a click handler. On a tap the handler posts the row on
 * LiveEventBus and opens the short video detail route with a title. layout chooses between two
 * grid layouts using videoPlayIconVisible, and getId takes each row's id from the bean. The flag
 * is the only state the item keeps and must be set before the adapter asks for a layout.
 */
package com.melnerex.desktop.recyclerview.item

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.R
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.glidetransform.GlideRoundTransform
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class VideoGridItem : BaseItem {

    /**
     * This is read on each layout call. False, the default, gives the static grid layout and true
     * gives the dynamic one.
     */
    var videoPlayIconVisible = false

    override fun getId(data: Any?): Long {
        return if (data is ShortVideoRowBean) {
            data.id
        } else {
            // Data that is not a bean uses its hash code as a Long, and null gives 0L; for
            // example, the Int 7 gives 7L.
            data?.hashCode()?.toLong() ?: 0L
        }
    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return if (videoPlayIconVisible){
            R.layout.item_video_dynamic_grid
        } else{
            R.layout.item_video_static_grid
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
        // Null rows stay unbound. Data that is not a bean is only marked clickable and gets no
        // cover and no click handler.
        if (data == null) {
            return
        }
        val convertView = holder.itemView
        convertView.isClickable = true
        if (data is ShortVideoRowBean) {
            bindData(holder, data, position)
        }
    }

    private fun bindData(holder: CommonViewHolder, data: ShortVideoRowBean, position: Int) {
        bindCoverImages(data, holder)
        bindListener(holder, data, position)
    }

    private fun bindListener(holder: CommonViewHolder, data: ShortVideoRowBean, position: Int) {
        // The listener is replaced on every bind, so a recycled view opens the row it currently
        // shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            @Debounce(800L)
            override fun onClick(v: View?) {
                data?.let {
                    // The row is posted under "news_item_click" before the detail screen is
                    // opened.
                    LiveEventBus.get().with("news_item_click", ShortVideoRowBean::class.java).post(data)
                }
                // This sends a fixed "title" string and the row as "detail_data". Unlike the
                // storage grid item, it passes no storage_type.
                ARouter.getInstance().build("/view/activity/short_video_detail")
                        .withString("title", "发现")
                        .withParcelable("detail_data", data)
                        .navigation()
            }
        })
    }

    private fun bindCoverImages(data: ShortVideoRowBean, holder: CommonViewHolder) {
        // This is skipped when the layout lacks iv_cover. The cover bypasses the memory cache, is
        // cached on disk with DiskCacheStrategy.ALL and is sized through dp2px of 165.5 by 250. It
        // shows icon_img_loading while loading and icon_img_error if the load fails.
        holder.itemView.findViewById<ImageView?>(R.id.iv_cover)?.let { coverView ->
            Glide.with(coverView)
                    .asDrawable()
                    .load(data.coverImg)
                    .apply(RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .dontTransform()
                            .dontAnimate()
                            .override(165.5f.dp2px(), 250f.dp2px())
                            .placeholder(R.drawable.icon_img_loading)
                            .error(R.drawable.icon_img_error)
                            .transform(GlideRoundTransform(5))
                    )
                    .into(coverView)

        }
    }
}
