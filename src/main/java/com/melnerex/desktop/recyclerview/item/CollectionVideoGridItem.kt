/*
 * Binds a ShortVideoRowBean into a grid cell of a RecyclerView. It picks one of two grid layouts,
 * loads a rounded cover image with Glide, and sets a click handler that posts the bean on
 * LiveEventBus and then opens a detail screen through ARouter. The adapter calls getId, layout and
 * bindData. bindData passes ShortVideoRowBean data to the private helpers, which load the cover
 * first and set the click listener second.
 */
package com.melnerex.desktop.recyclerview.item

import android.os.Parcelable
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

class CollectionVideoGridItem : BaseItem {
    /**
     * Read on every layout() call, so the layout a cell gets follows this flag's value at the
     * moment the adapter asks, not anything in the data.
     */
    var videoPlayIconVisible = false

    /**
     * A ShortVideoRowBean supplies its own id. Anything else falls back to its hash code, and null
     * data gives 0 because Kotlin's hashCode on a nullable receiver returns 0 for null.
     */
    override fun getId(data: Any?): Long {
        return if (data is ShortVideoRowBean) {
            data.id
        } else {
            data.hashCode().toLong()
        }
    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return if (videoPlayIconVisible) {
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
        // Null data leaves the holder as it was, including its clickable state and any click
        // listener from an earlier binding.
        if (data == null) {
            return
        }

        // Set for every non-null data value, even a type that gets no further binding below.
        holder.itemView.isClickable = true

        if(data is ShortVideoRowBean) {
            bindData(holder, data, position)
        }
    }
    /**
     * Runs only for ShortVideoRowBean data; other types end with just the clickable flag set.
     */
    private fun bindData(holder: CommonViewHolder, data: ShortVideoRowBean, position: Int) {
        bindCoverImages(data, holder)
        bindListener(holder,data,position)
    }

    private fun bindListener(holder: CommonViewHolder, data: ShortVideoRowBean,position: Int) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            @Debounce(800)
            override fun onClick(v: View?) {
                data?.let {
                    // The bean goes out on the news_item_click channel before navigation starts,
                    // so observers receive it whatever the detail screen then does.
                    LiveEventBus.get().with("news_item_click", ShortVideoRowBean::class.java)
                        .post(data)
                }

                // The bean is passed under detail_data, and StorageType.MyCollections.value under
                // storage_type.
                ARouter.getInstance().build("/view/activity/storage_short_video_detail")
                    .withParcelable("detail_data", data as Parcelable)
                    .withInt("storage_type", StorageType.MyCollections.value)
                    .navigation()
            }
        })
    }

    private fun bindCoverImages(data: ShortVideoRowBean, holder: CommonViewHolder) {
        // Returns null when the chosen layout has no iv_cover view, and the let below then skips
        // loading.
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
        imageView?.let {
            // Glide.with(imageView) scopes the request to the view, and into(imageView) replaces
            // any request still pending from that view's earlier binding.
            Glide.with(imageView)
                .asDrawable()
                .load(data.coverImg)
                .apply(
                    RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有版本的图像
                        .centerCrop()
                        .dontTransform()//禁用变换
                        .dontAnimate()//防止闪烁
                        .override(
                            165.5f.dp2px(),
                            250f.dp2px()
                        )
                        .placeholder(R.drawable.icon_img_loading)
                        .error(R.drawable.icon_img_error)
                        .transform(GlideRoundTransform(5))
                )
                .into(imageView)
        }
    }
}
