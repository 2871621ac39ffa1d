/*
 * Binds one news article row into a recycler view holder. It chooses one of three layouts by the
 * number of cover images, and bindCoverImages splits on the same counts. It then fills the title,
 * read count, publish time and up to three cover images. Clicks post the article on an event bus,
 * record it in history and open the detail screen. The title colour depends on a reward lookup run
 * on the IO dispatcher, and the title view's tag guards that lookup against the holder being
 * rebound.
 */
package com.melnerex.desktop.module.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.melnerex.desktop.R
import com.melnerex.desktop.data.db.RewardDb
import com.melnerex.desktop.module.channel.TYPE_NEWS
import com.melnerex.desktop.module.channel.common.list.detail.InformationDetailActivity
import com.yj.kankanzhuan.data.db.HistoryDb
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.getColor
import com.melnerex.universal.extentions.launchMain
import com.melnerex.universal.glidetransform.GlideRoundTransform
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import news.client.models.NewsArticleRowDTO

/**
 * description ：资讯
 */
class HomeNewsItem : BaseItem {

    /**
     * A null item leaves the holder untouched. A non-null item of another type only makes the row
     * clickable, with no content or click listener bound.
     */
    override fun bindData(adapter: RecyclerView.Adapter<*>, holder: CommonViewHolder, data: Any?, position: Int, source: List<BaseItem>, payloads: List<Any>) {
        if (data == null) return
        holder.itemView.isClickable = true
        if (data is NewsArticleRowDTO) {
            bindData(holder, data, position)
        }
    }

    /**
     * 绑定数据
     */
    private fun bindData(holder: CommonViewHolder, data: NewsArticleRowDTO, position: Int) {
        bindTitle(holder, data)
        bindReadCount(data, holder)
        // The publish time is shown as the ready-made string from the article, with no formatting
        // here.
        holder.getView<TextView>(com.yshx.wukong.R.id.sj)?.text = data.publishTimeStr
        bindCoverImages(data, holder)
        bindListener(holder, data, position)
    }

    private fun bindListener(holder: CommonViewHolder, data: NewsArticleRowDTO, position: Int) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            // The debounce is applied through an aspect annotation on onClick, with an interval of
            // 800.
            @Debounce(800L)
            override fun onClick(v: View) {
                data?.let {
                    // Publishing comes before the history insert and the navigation, so
                    // subscribers see the click even if a later step fails.
                    LiveEventBus.get().with("news_item_click", NewsArticleRowDTO::class.java).post(it)
                }
                HistoryDb.insertArt(data)
                // The position is the one captured when the row was bound, and it is passed on to
                // the detail screen as it was then.
                InformationDetailActivity.startDetail(TYPE_NEWS, data.type.toString(), data.id, position)
            }
        })
    }

    /**
     * 绑定图片
     */
    private fun bindCoverImages(data: NewsArticleRowDTO, holder: CommonViewHolder) {
        // With no images, the image views keep whatever state the layout or an earlier bind gave
        // them.
        if (data.coverImgs.isEmpty()) {
            return
        }
        // Only the single-image case sets img_1 to VISIBLE. The other cases leave visibility as
        // the layout defines it.
        if (data.coverImgs.size == 1) {
            holder.getView<ImageView>(com.yshx.wukong.R.id.img_1)?.let {
                it.visibility = View.VISIBLE
                loadImage(holder, data.coverImgs[0], it)
            }
            return
        }
        if (data.coverImgs.size == 2) {
            holder.getView<ImageView>(com.yshx.wukong.R.id.img_1)?.let {
                loadImage(holder, data.coverImgs[0], it)
            }
            holder.getView<ImageView>(R.id.img_2)?.let {
                loadImage(holder, data.coverImgs[1], it)
            }
            return
        }
        // Extra images are ignored. For example, with five images only indices 0, 1 and 2 are
        // loaded.
        if (data.coverImgs.size >= 3) {
            holder.getView<ImageView>(com.yshx.wukong.R.id.img_1)?.let {
                loadImage(holder, data.coverImgs[0], it)
            }
            holder.getView<ImageView>(R.id.img_2)?.let {
                loadImage(holder, data.coverImgs[1], it)
            }
            holder.getView<ImageView>(R.id.img_3)?.let {
                loadImage(holder, data.coverImgs[2], it)
            }
        }
    }

    /**
     * 加载图片
     */
    private fun loadImage(holder: CommonViewHolder, path: String, imageView: ImageView) {
        // The memory cache is skipped but the disk caches everything. The decoded size is fixed at
        // 108×72 dp converted to pixels, with rounded corners of radius 6.
        val options = RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontTransform()
                .dontAnimate()
                .override(dp2px(108f), dp2px(72f))
                .placeholder(R.drawable.icon_img_loading)
                .error(R.drawable.icon_img_error)
                .transform(GlideRoundTransform(6))
        // Glide.with(context) ties the request to that context's lifecycle, and into() replaces
        // any earlier request on the same ImageView.
        Glide.with(holder.context)
                .asDrawable()
                .load(path)
                .apply(options)
                .into(imageView)
    }

    /**
     * 绑定名称
     */
    private fun bindAuthorName(data: NewsArticleRowDTO, holder: CommonViewHolder) {
        if (data.authorName.isNullOrEmpty()) {
            holder.getView<TextView>(com.yshx.wukong.R.id.gj)?.visibility = View.GONE
        } else {
            holder.getView<TextView>(com.yshx.wukong.R.id.gj)?.let {
                it.text = data.authorName
            }
            holder.getView<TextView>(com.yshx.wukong.R.id.gj)?.visibility = View.VISIBLE
        }
    }

    /**
     * 绑定阅读数量
     */
    private fun bindReadCount(data: NewsArticleRowDTO, holder: CommonViewHolder) {
        // A count of 1234 shows "1234阅读". Zero or a negative count hides the view.
        val count = data.readCount
        val textView = holder.getView<TextView>(com.yshx.wukong.R.id.readcount)
        if (count > 0L) {
            textView?.text = String.format(Locale.getDefault(), "%s阅读", count.toString())
            textView?.visibility = View.VISIBLE
        } else {
            textView?.visibility = View.GONE
        }
    }

    /**
     * 绑定样式
     */
    private fun bindTitle(holder: CommonViewHolder, data: NewsArticleRowDTO) {
        // The title text is set as soon as the view is found, then the color is set after the
        // reward lookup finishes on the IO dispatcher, so a recycled holder may briefly show the
        // previous color. If the holder was rebound meanwhile, the results are dropped.
        holder.getView<TextView>(com.yshx.wukong.R.id.art_title)?.tag = data.id
        // The tag set just above records which article currently owns this title view. Each step
        // after a suspension compares against it.
        launchMain {
            val textView = withContext(Dispatchers.IO) {
                holder.getView<TextView>(com.yshx.wukong.R.id.art_title)
            }
            // Without a title view there is nothing to update.
            textView ?: return@launchMain
            if (textView.tag != data.id) return@launchMain
            textView.text = data.title
            val color = withContext(Dispatchers.IO) {
                // An article whose reward is done gets the gray colour. Otherwise it gets the
                // normal text colour.
                if (RewardDb.isRewardDone(data.id)) {
                    getColor(R.color.textGray)
                } else {
                    getColor(R.color.textcolor)
                }
            }
            // The tag is checked again because the holder may have been rebound while the colour
            // lookup was suspended.
            if (textView.tag == data.id) textView.setTextColor(color)
        }
    }

    /**
     * The data must be a non-null NewsArticleRowDTO, or the cast throws. Counts of 0 or 1 use
     * item_news_1, 2 uses item_news_2, and 3 or more use item_news_3.
     */
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        val obj = data as NewsArticleRowDTO
        return if (obj.coverImgs.size < 2) {
            R.layout.item_news_1
        } else if (obj.coverImgs.size < 3) {
            R.layout.item_news_2
        } else {
            R.layout.item_news_3
        }
    }

    /**
     * Articles use their id. Other data uses its hash code, and null gives 0 through Kotlin's
     * nullable hashCode.
     */
    override fun getId(data: Any?): Long {
        return if (data is NewsArticleRowDTO) {
            data.id
        } else {
            data.hashCode().toLong()
        }
    }

}
