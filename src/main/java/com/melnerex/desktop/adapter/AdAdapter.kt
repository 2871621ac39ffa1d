/*
 * Shows news article rows in a RecyclerView through FootAdapter's bindVH and creatdVH hooks. The
 * article list lives in arts, and its setter copies the list size into the inherited count.
 * resetArtsList swaps in a new list and chooses a notify call based on how the ids differ. Each
 * row shows a title, read count, author and time, plus either one cover image or a nested
 * three-column grid driven by ImagesAdapter. A shared flag shows a hint on the first row once.
 */
package com.melnerex.desktop.adapter

import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.abase.view.weight.RecyclerSpace
import com.wj.ui.base.viewhoder.CustomVhoder
import com.melnerex.desktop.R
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.recyclerview.adapter.FootAdapter
import com.melnerex.universal.utils.GlideUtils
import com.melnerex.universal.widget.CustomGridLayoutManager
import java.util.ArrayList
import kotlinx.android.synthetic.main.item_news.view.*
import news.client.models.NewsArticleRowDTO

class AdAdapter: FootAdapter {
    companion object {
        /**
         * Shared by every AdAdapter instance. bindVH clears it the first time it binds position 0,
         * so the hint shows once until something sets the flag again.
         */
        var isNews = false
    }
    var arts: ArrayList<NewsArticleRowDTO>? = null
    set(value) {
        field = value
        count = arts!!.size
    }
    private val space = RecyclerSpace(5)

    constructor() : super()
    constructor(arts: ArrayList<NewsArticleRowDTO>) : super(){
        this.arts = arts
    }

    /**
     * Returns true when the list was replaced. A null input leaves arts untouched and returns
     * false, as does a list with the same size and the same ids in the same order. Differing sizes
     * trigger a full refresh. With old ids [1,2,3] and new [1,5,3], the loop stops at i=1 and
     * notifies from that position.
     */
    fun resetArtsList(newList: ArrayList<NewsArticleRowDTO>?): Boolean {
        if (newList == null) return false
        if (arts == null) {
            arts = newList
            notifyDataSetChanged()
            return true
        } else if (arts!!.size != newList.size) {
            arts = newList
            notifyDataSetChanged()
            return true
        } else {
            for (i in 0 until arts!!.size) {
                if (arts!![i].id != newList[i].id) {
                    this.arts = newList
                    notifyItemRangeChanged(i, arts!!.size - 1)
                    return true
                }
            }
        }
        return false
    }

    override fun bindVH(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CustomVhoder
        holder.itemView.art_title.text = arts!![position].title

        val readCount = arts!![position].readCount
        if (readCount > 0){
            holder.itemView.readcount.text = "$readCount"+"阅读"
            holder.itemView.readcount.visibility = VISIBLE
        }else{
            holder.itemView.readcount.visibility = GONE
        }

        val authorName = arts!![position].authorName
        if (authorName.isNullOrEmpty().not()){
            holder.itemView.gj.text = arts!![position].authorName
            holder.itemView.gj.visibility = VISIBLE
        }else{
            holder.itemView.gj.visibility = GONE
        }

        holder.itemView.sj.text = arts!![position].publishTimeStr

        // Exactly one cover uses the single ImageView. Any other count, zero included, goes to the
        // nested grid.
        if (arts!![position].coverImgs.size == 1){
            holder.itemView.imgs.visibility = GONE
            holder.itemView.img_1.visibility = VISIBLE
            glide!!.load(arts!![position].coverImgs[0])
                .apply(GlideUtils.RequestOptions().placeholder(R.color.white))
                .into(holder.itemView.img_1)
        }else{
            holder.itemView.imgs.visibility = VISIBLE
            holder.itemView.img_1.visibility = GONE
            // remove first so a recycled view does not collect the decoration twice
            holder.itemView.imgs.removeItemDecoration(space)
            holder.itemView.imgs.addItemDecoration(space)

            // A new ImagesAdapter is built on every bind so the grid reflects this row's covers,
            // and it shares the outer click listener.
            val art_img_adapter = ImagesAdapter(arts!![position].coverImgs)
            art_img_adapter.onItemClickListener = onItemClickListener
            holder.itemView.imgs.adapter = art_img_adapter

            holder.itemView.imgs.layoutManager =
                CustomGridLayoutManager(context!!, 3).apply { setScrollEnabled(false) }
            // Turning off change animations stops the nested grid's items from cross-fading when
            // they change. The cast assumes the grid keeps a SimpleItemAnimator.
            val animator = holder.itemView.imgs.itemAnimator
            (animator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // show the news hint once on the first item, then hide it after 3 seconds
        if (isNews && position == 0){
            holder.itemView.news_tv.visibility = VISIBLE
            isNews = false
            postDelayed(3000){
                holder.itemView.news_tv.visibility = GONE
            }
        }
    }

    override fun creatdVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = inflater!!.inflate(R.layout.item_news, null)
        return CustomVhoder(inflate)
    }
}
