/*
 * Renders saved CollectionRowDTO entries, choosing a one-cover or three-cover layout by cover
 * count and filling title, read count, author, time, duration and covers from the row. Tapping the
 * row opens InformationDetailActivity for the entry's id as a news item. The cancel button deletes
 * the stored entry on a background thread and announces it on "refresh_collect". It then removes
 * the row from the adapter at its current position. Layout choice and bindCoverImages must agree,
 * since cover binding looks up views by cover count and force-unwraps them.
 */
package com.melnerex.desktop.recyclerview.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.melnerex.desktop.module.channel.TYPE_NEWS
import com.yj.kankanzhuan.data.db.CollectionDb
import com.yj.kankanzhuan.data.mode.CollectionRowDTO
import com.melnerex.desktop.R
import com.melnerex.desktop.module.channel.common.list.detail.InformationDetailActivity
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.runOnBackground
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.utils.GlideUtils
import java.util.Locale

class CollectItem : BaseItem {
    override fun getId(data: Any?): Long {
        // The entry id gives stable adapter ids; other data falls back to its hashCode.
        return if (data is CollectionRowDTO) data.id.toLong() else data.hashCode().toLong()
    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        // Zero or one cover selects item_my_collection_1, and two or more select
        // item_my_collection_3. For example, two covers choose the three-image layout, where
        // bindCoverImages then looks up img_1 and img_2.
        val coverImgs = (data as CollectionRowDTO).coverImgs
        return if (coverImgs.size < 2){
            R.layout.item_my_collection_1

        }else{
            R.layout.item_my_collection_3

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
        // Null data returns early, and only CollectionRowDTO values are bound.
        data?: return
        holder.itemView.isClickable = true
        if (data is CollectionRowDTO) {
            bindData(holder,data,position, adapter,source)
        }
    }

    private fun bindData(holder: CommonViewHolder, data: CollectionRowDTO,position:Int,adapter: RecyclerView.Adapter<*>,source: List<BaseItem>) {
        bindTitle(holder, data)
        bindReadCount(data, holder)
        bindAuthorName(data, holder)
        (holder.getView(com.yshx.wukong.R.id.sj) as TextView?)?.text = data.publishTimeStr
        (holder.getView(com.yshx.wukong.R.id.sc) as TextView?)?.text = data.durationStr
        bindCoverImages(data, holder)
        bindListener(holder,data,position,adapter, source)
    }

    private fun bindListener(
        holder: CommonViewHolder,
        data: CollectionRowDTO,
        position: Int,
        adapter: RecyclerView.Adapter<*>,
        source: List<BaseItem>
    ) {
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the position captured at bind time; unlike the cancel handler, it does
                // not re-read adapterPosition.
                data.let { InformationDetailActivity.startDetail(TYPE_NEWS, "", it.id, position) }
            }
        })
        // findViewById yields a platform type here, so a layout without tv_cancel_collection makes
        // this call throw during binding.
        holder.itemView.findViewById<TextView>(R.id.tv_cancel_collection).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Deletes the stored collection entry in the background (deleteArt runs inline on
                // that thread), then posts 0 on "refresh_collect" so listeners reload collection
                // state without the deleted row; the row leaves the list at once.
                data?.let { it1 ->
                    runOnBackground {
                        CollectionDb.deleteArt(it1.id)
                        LiveEventBus.get().with("refresh_collect", Int::class.javaObjectType)
                            .post(0)
                    }
                }
                // The position is read at click time because earlier removals shift rows after
                // binding. NO_POSITION, for a row already detached, stops the list removal, but
                // the background delete above has already been queued.
                val current = holder.adapterPosition
                if (current == RecyclerView.NO_POSITION) return
                (adapter as CommonAdapter).remove(source[current])
                // The notify follows CommonAdapter.remove so RecyclerView animates the same index
                // that left the source. For example, removing index 2 of 5 leaves 4 rows and moves
                // later rows up by one.
                adapter.notifyItemRemoved(current)
            }
        })
    }

    private fun bindCoverImages(data: CollectionRowDTO, holder: CommonViewHolder) {
        // One options object with a white placeholder is shared by every cover load in this row.
        var requestOptions = GlideUtils.RequestOptions().placeholder(R.color.white) as RequestOptions
        // The branch depends on the cover count: exactly 1, exactly 2, none, or otherwise; the last
        // branch reads three covers and throws when fewer exist.
        if (data.coverImgs.size == 1) {
            val view = holder.getView(R.id.collect_img) as ImageView?
            view?.visibility= View.VISIBLE
            // Quote characters are stripped from the stored string before loading, so a value
            // stored as "a.jpg" with its quotes loads as a.jpg.
            GlideUtils.with(view!!)
                .load(data.coverImgs[0].replace("\"", ""))
                .apply(requestOptions)
                .into(view)
        }else if (data.coverImgs.size == 2){
            // In the two-cover branch, strings are loaded as stored, without stripping quotes.
            val view1 = holder.getView(com.yshx.wukong.R.id.img_1) as ImageView?
            val view2 = holder.getView(R.id.img_2) as ImageView?
            GlideUtils.with(view1!!).load(data.coverImgs[0]).apply(requestOptions).into(view1)
            GlideUtils.with(view2!!).load(data.coverImgs[1]).apply(requestOptions).into(view2)
        } else if (data.coverImgs.isEmpty()) {
            (holder.getView(R.id.collect_img) as ImageView?)?.visibility = View.GONE
        } else {
            // Only the first three covers are shown; any further entries are ignored.
            val view1 = holder.getView(R.id.collect_img_1) as ImageView?
            val view2 = holder.getView(R.id.collect_img_2) as ImageView?
            val view3 = holder.getView(R.id.collect_img_3) as ImageView?
            GlideUtils.with(view1!!)
                .load(data.coverImgs[0].replace("\"", ""))
                .apply(requestOptions)
                .into(view1)
            GlideUtils.with(view2!!)
                .load(data.coverImgs[1].replace("\"", ""))
                .apply(requestOptions)
                .into(view2)
            GlideUtils.with(view3!!)
                .load(data.coverImgs[2].replace("\"", ""))
                .apply(requestOptions)
                .into(view3)

        }

    }

    private fun bindAuthorName(data: CollectionRowDTO, holder: CommonViewHolder) {
        // A null or empty author hides the view. Otherwise the view is shown again, undoing a GONE
        // left by a recycled row.
        if (data.authorName.isNullOrEmpty()) {
            (holder.getView(com.yshx.wukong.R.id.gj) as TextView?)?.visibility = View.GONE
        } else {
            (holder.getView(com.yshx.wukong.R.id.gj) as TextView?)?.text = data.authorName
            (holder.getView(com.yshx.wukong.R.id.gj) as TextView?)?.visibility = View.VISIBLE
        }
    }

    private fun bindReadCount(data: CollectionRowDTO, holder: CommonViewHolder) {
        // Zero or negative counts hide the view. Positive counts show the number followed by a
        // fixed suffix, formatted with the default locale; for example, 120 shows "120" plus that
        // suffix.
        if (data.readCount > 0) {
            var temp = data.readCount
            (holder.getView(com.yshx.wukong.R.id.readcount) as TextView?)?.apply {
                this.text = String.format(Locale.getDefault(), "%s阅读", temp.toString())
                visibility = View.VISIBLE
            }
        } else {
            (holder.getView(com.yshx.wukong.R.id.readcount) as TextView?)?.visibility = View.GONE
        }
    }

    private fun bindTitle(holder: CommonViewHolder, data: CollectionRowDTO) {
        (holder.getView(com.yshx.wukong.R.id.art_title) as TextView?)?.apply {
            text = data.title
            // The title color is reset on every bind to opaque 0xFF333333, so a recycled view gets
            // this color back.
            setTextColor(0xFF333333.toInt())
        }
    }

}
