/*
 * Binds ShortVideoRowBean rows into a grid cell. The layout depends on videoPlayIconVisible, Glide
 * loads the cover into iv_cover, and a click posts the row on the "news_item_click" bus channel
 * and then routes to the short-video detail screen with the row attached. Other non-null data gets
 * a hashCode-based id and is only made clickable. The flag is read on each layout call, so
 * changing it affects only layouts resolved afterwards.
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

class ClassifyGridItem : BaseItem {

    var videoPlayIconVisible = false

    override fun getId(data: Any?): Long {
        // The row id keeps adapter ids stable. Other data falls back to hashCode, and null gives 0
        // because Kotlin's Any?.hashCode() returns 0 for null.
        return if (data is ShortVideoRowBean) data.id.toLong() else data.hashCode().toLong()
    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return if (videoPlayIconVisible) R.layout.item_video_dynamic_grid else R.layout.item_video_static_grid
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        // Null data returns before anything is touched, including clickability and the listener.
        data ?: return
        holder.itemView.isClickable = true
        if (data is ShortVideoRowBean) {
            bindData(holder, data, position)
        }
    }

    private fun bindData(holder: CommonViewHolder, data: ShortVideoRowBean, position: Int) {
        bindCoverImages(data, holder)
        bindListener(holder, data, position)
    }

    private fun bindListener(holder: CommonViewHolder, data: ShortVideoRowBean, position: Int) {
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            @Debounce(800)
            override fun onClick(v: View?) {
                data?.let {
                    // The bus post happens before navigation, so subscribers receive the row
                    // before the detail screen is opened.
                    LiveEventBus.get().with("news_item_click",
                        ShortVideoRowBean::class.java).post(
                        it
                    );

                }
                // The row travels as a Parcelable under "detail_data" together with a fixed title
                // string.
                ARouter
                    .getInstance()
                    .build("/view/activity/short_video_detail")
                    .withString("title", "分类")
                    .withParcelable("detail_data", data)
                    .navigation()
            }

        })
    }

    private fun bindCoverImages(data: ShortVideoRowBean, holder: CommonViewHolder) {
        // If the inflated layout has no iv_cover view, no image request is made.
        val findViewById = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
        findViewById?.let {
            // The memory cache is skipped and DiskCacheStrategy.ALL is used, so covers come from
            // disk or network. Each request is sized to 165.5dp by 250dp converted to pixels and
            // shows the loading drawable until ready, or the error drawable on failure. Options
            // apply in call order: dontTransform drops the earlier centerCrop, and the final
            // transform sets GlideRoundTransform(5).
            Glide.with(it)
                .asDrawable()
                .load(data.coverImg)
                .apply(
                    RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .dontTransform()
                    .dontAnimate()
                    .override(dp2px(165.5f), dp2px(250f))
                    .placeholder(R.drawable.icon_img_loading)
                    .error(R.drawable.icon_img_error)
                    .transform(GlideRoundTransform(5))
            ).into(it)
        }
    }
}
