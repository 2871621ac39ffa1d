/*
 * Binds a list row holding share and collect buttons to a NewsArticleDetailsDTO. On bind it reads
 * the article's collected state from CollectionDb and shows it through setCollected. Clicking
 * collect flips that state inside one database transaction, posts a refresh_collect event and
 * shows the new state. Clicking share opens ViewControl.shareDialog with the article's title,
 * plain-text comment, first cover image and a store link. A completed share calls
 * DataManager.todayShareInvitationUrl and opens the dialog_ad_share_detail dialog, either at once
 * or 12 seconds later, depending on which listener reports success.
 */
package com.melnerex.desktop.module.item

import android.text.Html
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.melnerex.universal.widget.MyDialog
import com.yj.kankanzhuan.data.db.CollectionDb
import com.melnerex.desktop.R
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.control.ViewControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.module.channel.news.list.detail.NewsDetailControl
import com.melnerex.desktop.utils.ShareListen
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.launchMain
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.suspendOnBackground
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

import news.client.models.NewsArticleDetailsDTO

class OptionItem : BaseItem {
    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        // Data of any other type returns before the state lookup or any click listener is set.
        if (data !is NewsArticleDetailsDTO) return
        // 监听是否有收藏
        launchMain {
            // The state is read fresh on every bind, so a recycled holder is corrected once the
            // lookup finishes.
            val isArtCollected = suspendOnBackground {
                CollectionDb.isArtCollected(data)
            }
            setCollected(holder,isArtCollected)
        }
        // 点击分享按钮
        holder.getView<LinearLayout>(R.id.ll_news_share)?.setOnClickListener {
            share(data)
        }
        // 点击收藏按钮
        holder.getView<LinearLayout>(R.id.ll_news_collect)?.setOnClickListener {
            collect(holder,data)
        }
    }

    /**
     * The icon and label always change together, so they cannot show different states.
     */
    private fun setCollected(holder: CommonViewHolder,collected:Boolean){
        if(collected){
            holder.getView<ImageView>(R.id.iv_news_collect)?.setImageResource(R.mipmap.icon_news_collected)
            holder.getView<TextView>(R.id.tv_news_collect)?.text = "已收藏"
        }else{
            holder.getView<ImageView>(R.id.iv_news_collect)?.setImageResource(R.mipmap.icon_news_collect)
            holder.getView<TextView>(R.id.tv_news_collect)?.text = "收藏"
        }
    }

    // 点击收藏
    private fun collect(holder: CommonViewHolder,data:NewsArticleDetailsDTO){
        // 已/未收藏
        launchMain {
            val isArtCollected = suspendOnBackground {
                // The initial true is overwritten inside the transaction, which runs before the
                // value is returned.
                var isArtCollected = true
                // The check and the delete or insert run as one transaction, so the toggle acts on
                // the state it just read.
                AppDataBase.getInstance().runInTransaction {
                    isArtCollected = CollectionDb.isArtCollected(data)
                    if (isArtCollected) {
                        CollectionDb.deleteArt(data)
                    } else {
                        CollectionDb.collectArt(data)
                    }
                }
                // Posted after the transaction finishes, so listeners that reload see the new
                // rows.
                LiveEventBus.get().with("refresh_collect", Int::class.javaObjectType).post(0)
                isArtCollected
            }
            // The block returns the state before the toggle, so the row shows its negation: an
            // article that was collected is deleted and the row goes back to "收藏".
            setCollected(holder,!isArtCollected)
        }
    }

    // 点击分享
    private fun share(data:NewsArticleDetailsDTO) {
        // The link is the same for every article; only the package key from resources varies.
        val url = "https://sj.qq.com/myapp/detail.htm?apkName=${getString(R.string.app_package_key)}"
        val title = data.title
        val text = Html.fromHtml(data.comment).toString()
        // Only the first cover image is shared; an empty list gives null.
        val imgData =
            if (data.coverImgs.isEmpty()) null else data.coverImgs[0]
        // A missing title or cover image skips sharing with no message to the user.
        if (title != null && imgData != null)
            ViewControl.shareDialog(
                ActivityStackManager.getTopActivity()!!,
                title,
                text,
                url,
                imgData,
                object : PlatformActionListener {
                    // Only completion is handled; cancel and error leave everything unchanged.
                    override fun onComplete(
                        platform: Platform?,
                        action: Int,
                        result: HashMap<String, Any>?
                    ) {
                        DataManager.todayShareInvitationUrl()
                        showDialog();
                    }

                    override fun onCancel(
                        platform: Platform?,
                        action: Int
                    ) {
                    }

                    override fun onError(
                        platform: Platform?,
                        action: Int,
                        error: Throwable?
                    ) {
                    }
                },
                object : ShareListen {
                    override fun success() {
                        DataManager.todayShareInvitationUrl()
                        // isShow stays false for the 12000 ms delay and is set back to true right
                        // after the dialog opens.
                        NewsDetailControl.isShow = false
                        postDelayed(12000) {
                            showDialog()
                            NewsDetailControl.isShow = true
                        }
                    }

                    override fun fail() {
                    }
                })
    }

    private fun showDialog() {
        // The dialog is built on the top activity, which its view is inflated from too; a dialog
        // window needs an activity to show in.
        val mDialog =
            MyDialog(
                ActivityStackManager.getTopActivity()!!,
                R.style.transparent_dialog
            )
        val view = LayoutInflater
            .from(ActivityStackManager.getTopActivity())
            .inflate(R.layout.dialog_ad_share_detail, null)
        // Touching outside closes the dialog without the mock call that the cancel button makes.
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.setView(view)
        view?.findViewById<TextView?>(R.id.tv_cancel)
            ?.setOnClickListener {
                mock("clickAdPopWindowCancel")
                mDialog.cancel()
            }
        mDialog.show()
    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>) =
        R.layout.item_options

}
