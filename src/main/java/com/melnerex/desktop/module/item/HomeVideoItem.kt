/*
 * Renders one video article row in a RecyclerView list. bindData acts only on a VideoArticleRowDTO
 * and fills the title, the author and timing texts, the cover and avatar images, and a click
 * handler. The title colour depends on RewardDb and is loaded on an IO thread. The title view's
 * tag holds the article id, so a late result cannot recolour a rebound row. A click posts the row
 * on the event bus and then opens the detail screen.
 */
package com.melnerex.desktop.module.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melnerex.desktop.R
import com.melnerex.desktop.data.db.RewardDb
import com.melnerex.desktop.module.channel.TYPE_VIDEO
import com.melnerex.desktop.module.channel.common.list.detail.InformationDetailActivity
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.launchMain
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.client.models.VideoArticleRowDTO

class HomeVideoItem : BaseItem {


    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {

        // Null data returns before anything is bound, so the holder keeps the views from its
        // previous bind.
        data ?: return

        holder.itemView.isClickable = true

        // Data of any other type only makes the row clickable and binds nothing else.
        if (data is VideoArticleRowDTO) {
            bindTitle(holder, data)
            bindText(holder, data)
            bindImage(holder, data)
            bindListener(holder,data,position)
        }

    }

    private fun bindListener(holder: CommonViewHolder, data: VideoArticleRowDTO, position: Int) {

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Observers of this key get the whole row, while the detail screen gets only the
                // type, id and position.
                LiveEventBus.get().with("video_item_clcik",VideoArticleRowDTO::class.java).post(data)
                // The position is the one captured when the row was bound, not looked up at click
                // time.
                InformationDetailActivity.startDetail(
                    TYPE_VIDEO,
                    data.type.toString(),
                    data.id,
                    position
                )
            }
        })

    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int =
        R.layout.item_video


    /**
     * Video rows use their article id, so id 42 gives 42. Other data falls back to its hashCode,
     * and null gives 0.
     */
    override fun getId(data: Any?): Long {
        return if (data is VideoArticleRowDTO) {
            data.id
        } else {
            data?.hashCode()?.toLong() ?: 0
        }
    }

    /**
     * 绑定封面跟头像
     */
    private fun bindImage(holder: CommonViewHolder, data: VideoArticleRowDTO) {

        // The cover is requested on every bind, with a white placeholder shown until the image
        // loads.
        Glide.with(holder.context).load(data.coverImg)
            .apply(RequestOptions.placeholderOf(R.color.white))
            .into(holder.itemView.findViewById<ImageView>(R.id.video_view))

        // Without a header URL the icon view is cleared, so a recycled holder does not keep
        // an earlier author's avatar.
        if(data.authorHeaderImgUrl.isNullOrEmpty()) {
            val icon = holder.itemView.findViewById<ImageView>(R.id.icon)
            Glide.with(holder.context).clear(icon)
            icon.setImageDrawable(null)
            return
        }

        // circleCrop draws the avatar as a circle, again over a white placeholder.
        Glide.with(holder.context).load(data.authorHeaderImgUrl)
            .apply(RequestOptions.placeholderOf(R.color.white).circleCrop())
            .into(holder.itemView.findViewById<ImageView>(R.id.icon))

    }

    /**
     * 绑定文本
     */
    private fun bindText(holder: CommonViewHolder, data: VideoArticleRowDTO) {
        // All three texts are set on every bind, so a recycled holder shows only the current row's
        // values.
        val tvName = holder.itemView.findViewById<TextView>(R.id.author_name)
        tvName.text = data.authorName
        val tvSj = holder.itemView.findViewById<TextView>(R.id.sj)
        tvSj.text = data.publishTimeStr
        val tvSc = holder.itemView.findViewById<TextView>(R.id.sc)
        tvSc.text = data.durationStr
    }


    /**
     * 绑定标题 及已读状态
     */
    private fun bindTitle(holder: CommonViewHolder, data: VideoArticleRowDTO) {

        val tv = holder.itemView.findViewById<TextView>(R.id.art_title)

        tv.text = data.title
        // The tag is set before the coroutine starts, because the check after the lookup compares
        // against it.
        tv.tag = data.id

        launchMain {

            // The database read runs off the main thread, and the chosen colour is returned to the
            // main-thread coroutine.
            val color: Int = withContext(Dispatchers.IO) {
                if (RewardDb.isRewardDone(data.id)) {
                    0xff999999.toInt()
                } else {
                    0xFFFFFFFF.toInt()
                }
            }

            // The view is looked up again when the result arrives. If the holder was rebound
            // meanwhile, the result is dropped.
            val title = holder.itemView.findViewById<TextView>(R.id.art_title)
            if (title.tag == data.id) title.setTextColor(color)

        }

    }


}
