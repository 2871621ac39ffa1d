/*
 * Shows a stored short video as a grid cell. bindData accepts only a ShortVideoRowBean, loads its
 * cover with Glide and sets a click handler. On a tap the handler posts the row on LiveEventBus
 * and opens the storage detail route. layout chooses between two grid layouts using
 * videoPlayIconVisible, and getId gives each row an id taken from the bean's id. That flag is the
 * only state the item keeps, so set it before the adapter asks for a layout.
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
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.glidetransform.GlideRoundTransform
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class StorageVideoGridItem : BaseItem {

    /**
     * This is read on each layout call. False, the default, selects the static grid layout and
     * true selects the dynamic one.
     */
    var videoPlayIconVisible = false

    override fun getId(data: Any?): Long {
        // A bean row uses its own id, so the same video keeps the same item id across rebinds.
        return if (data is ShortVideoRowBean) {
            data.id
        } else {
            // Data that is not a bean falls back to its hash code widened to Long, and null gives
            // 0L; for example, the Int 7 gives 7L.
            data?.hashCode()?.toLong() ?: 0L
        }
    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return if (videoPlayIconVisible){
            R.layout.item_video_dynamic_grid
        } else {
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
        // Null rows are left unbound. A row of any other non-bean type is only marked clickable
        // and gets no cover and no listener.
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
        // A new listener is set on each bind, so a recycled view always opens the row it currently
        // shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            @Debounce(800L)
            override fun onClick(v: View?) {
                data?.let {
                    // The row is posted under the "news_item_click" key before navigation starts.
                    LiveEventBus.get().with("news_item_click", ShortVideoRowBean::class.java).post(data)
                }
                // This opens the storage detail route with the row as "detail_data" and
                // StorageType.LocalWallpaper's value as "storage_type". No title is passed.
                ARouter.getInstance().build("/view/activity/storage_short_video_detail")
                        .withParcelable("detail_data", data)
                        .withInt("storage_type", StorageType.LocalWallpaper.value)
                        .navigation()
            }
        })
    }

    private fun bindCoverImages(data: ShortVideoRowBean, holder: CommonViewHolder) {
        // This runs only when the layout has iv_cover. The cover skips Glide's memory cache and is
        // cached on disk with DiskCacheStrategy.ALL. It is requested at the size given by dp2px of
        // 165.5 and 250, with icon_img_loading shown while it loads and icon_img_error shown on
        // failure.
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
