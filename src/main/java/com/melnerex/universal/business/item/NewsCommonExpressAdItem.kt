/*
 * Shows a template-rendered express ad inside a news list row and handles its dislike and download
 * hooks. bindData first attaches the dislike dialog and, for download ads, a download listener,
 * then sets the render listener and calls render(). The SDK's view is moved into the row's
 * container only when rendering succeeds. The constructor's type chooses which divider is shown
 * after that. Disliking removes the ad's row from the shared source list through CommonAdapter,
 * and 800 ms later refreshData rebinds dislike dialogs for every express ad left in that list.
 */
package com.melnerex.universal.business.item

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.melnerex.universal.R
import com.melnerex.universal.business.dialog.DislikeDialog
import com.melnerex.universal.extentions.mainHandler
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper
import com.melnerex.universal.recyclerview.item.base.LayoutId

/**
 * type 0 shows the upper cross line after rendering; any other value, including the default 1,
 * shows the regular line.
 */
class NewsCommonExpressAdItem(
    val type: Int = 1
) : BaseItem {
    /**
     * Reorders Handler.postDelayed's arguments so that the block can be passed as a trailing
     * lambda; the delay is in milliseconds.
     */
    private fun postDelayed(delay: Long, block: () -> Unit) = mainHandler.postDelayed(block, delay)

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        if (data is TTNativeExpressAd) {
            return R.layout.item_news_common_express_ad
        }
        return LayoutId.LAYOUT_SPACE
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>, payloads: List<Any>
    ) {
        if (data is TTNativeExpressAd) {
            bindData(data, adapter, position, source)
            data.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View, type: Int) {
                }

                override fun onAdShow(view: View, type: Int) {
                }

                override fun onRenderFail(view: View, msg: String, code: Int) {
                    // On a failed render, nothing is added to the container and both dividers are
                    // hidden, so no separator is drawn around the empty row.
                    holder.getView<View?>(R.id.line)?.visibility = View.GONE
                    holder.getView<View?>(R.id.up_cross_line)?.visibility = View.GONE
                }

                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    // Clears whatever a recycled holder's container still holds from an earlier
                    // bind.
                    holder.getView<FrameLayout?>(R.id.fl_news_common_container)?.removeAllViews()
                    (data.expressAdView.parent as? ViewGroup)?.removeView(data.expressAdView)
                    // The detach just before this is needed because ViewGroup.addView throws
                    // IllegalStateException for a view that already has a parent, as when the same
                    // ad object is bound again in another holder.
                    holder.getView<FrameLayout?>(R.id.fl_news_common_container)?.addView(data.expressAdView)
                    // Here type is the constructor property, since this callback has no parameter
                    // of that name.
                    if (type == 0) {
                        holder.getView<View?>(R.id.line)?.visibility = View.GONE
                        holder.getView<View?>(R.id.up_cross_line)?.visibility = View.VISIBLE
                    } else {
                        holder.getView<View?>(R.id.line)?.visibility = View.VISIBLE
                        holder.getView<View?>(R.id.up_cross_line)?.visibility = View.GONE
                    }
                }
            })
            // render the view
            data.render()
        }
    }


    /**
     * 设置广告的不喜欢
     */
    private fun bindData(ad: TTNativeExpressAd, adapter: RecyclerView.Adapter<*>, position: Int, source: List<BaseItem>) {
        // customStyle is passed as true here, so the custom DislikeDialog path is the one taken
        // from this call.
        bindDislike(ad, true, adapter, position, source)
        // Only download-type ads get a download listener.
        if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(ad)
        }
    }

    private fun bindDislike(
        ad: TTNativeExpressAd,
        customStyle: Boolean,
        adapter: RecyclerView.Adapter<*>,
        position: Int,
        source: List<BaseItem>
    ) {
        if (customStyle) {
            //使用自定义样式
            val words: List<FilterWord>? = ad.filterWords
            // With no filter words there is nothing to offer, so no custom dialog is set on the
            // ad.
            if (words == null || words.isEmpty()) {
                return
            }
            // This needs a top activity to exist; if there is none, the !! throws here.
            val dislikeDialog = DislikeDialog(
                ActivityStackManager.getTopActivity()!!,
                words
            )
            dislikeDialog.setOnDislikeItemClick {
                if (adapter is CommonAdapter) {
                    // The ad is found by identity at click time, not by the bound position,
                    // because earlier removals shift indices. If the ad is absent, index is -1 and
                    // getOrNull returns null.
                    val index = source.indexOfFirst { it is BaseItemWrapper && it.data === ad }
                    val item = source.getOrNull(index)
                    // The ad may no longer be in the list as a wrapped express ad. In that
                    // case nothing is removed; the user gets a hint and the dislike hooks are
                    // rebound after 800 ms.
                    if (item !is BaseItemWrapper || item.data !is TTNativeExpressAd) {
                        toast("如果不喜欢，试试刷新呢")
                        postDelayed(800L) {
                            refreshData(source, adapter, customStyle)
                        }
                        return@setOnDislikeItemClick
                    }
                    // For example, if the wrapper for this ad sits at index 4, item 4 is removed
                    // and the adapter is told that position 4 went away.
                    adapter.remove(item)
                    adapter.notifyItemRemoved(index)
                    // After the removal, the remaining express ads get newly built dislike dialogs
                    // that are tied to the updated list.
                    postDelayed(800L) {
                        refreshData(source, adapter, customStyle)
                    }
                }
            }
            ad.setDislikeDialog(dislikeDialog)
            return
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(UMSLEnvelopeBuild.mContext as Activity?,
            object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String) {
                    //用户选择不喜欢原因后，移除广告展示
                    if (adapter is CommonAdapter) {
                        adapter.remove(source[position])
                        refreshData(source, adapter, customStyle)
                        adapter.notifyItemRemoved(position)
                    }
                }

                override fun onCancel() {}

                override fun onRefuse() {
                }
            })
    }

    private fun bindDownloadListener(ad: TTNativeExpressAd) {
        ad.setDownloadListener(object : TTAppDownloadListener {
            // Per-listener flag that becomes true on the first progress callback and is never
            // reset.
            private var mHasShowDownloadActive = false

            override fun onIdle() {
            }

            @SuppressLint("SetTextI18n")
            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onDownloadPaused(
                totalBytes: Long, currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onDownloadFailed(
                totalBytes: Long, currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onDownloadFinished(
                totalBytes: Long, fileName: String,
                appName: String
            ) {
            }

            override fun onInstalled(fileName: String, appName: String) {
            }
        })
    }

    /**
     * Walks the list by index and calls bindDislike for each BaseItemWrapper whose data is a
     * TTNativeExpressAd. Other entries, including null ones, are skipped.
     */
    internal fun refreshData(
        list: List<BaseItem>,
        adapter: RecyclerView.Adapter<*>,
        customStyle: Boolean
    ) {
        list.run {
            0.until(list.size).forEach {
                val item = list[it]
                val data = item?.run {
                    if (this is BaseItemWrapper) {
                        this.data
                    } else {
                        null
                    }
                }
                if (data is TTNativeExpressAd) {
                    // The loop index is passed as position; the custom dialog path does not use it
                    // and finds the ad by identity when clicked.
                    bindDislike(data, customStyle, adapter, it, list)
                }
            }
        }
    }
}
