/*
 * RecyclerView item that shows a CSJ express ad inside a container FrameLayout. When bound to a
 * TTNativeExpressAd, it tags the container with the ad, registers a render listener and starts
 * rendering. When rendering succeeds, the ad view is moved into the container, but only if the tag
 * still points to that ad. Binding also attaches a dislike handler and, for download ads, a
 * download listener. Picking a dislike option removes the item from a CommonAdapter, and
 * refreshData then rebinds the dislike handlers of all remaining ads with their new positions.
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

class ExpressAdItem : BaseItem {
    /**
     * Runs block on the main handler after delay ms; the swapped argument order lets callers pass
     * a trailing lambda.
     */
    private fun postDelayed(delay: Long, block: () -> Unit) = mainHandler.postDelayed(block, delay)

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        // Data that is not an ad gets a spacer layout, and bindData below binds nothing for it.
        return if (data is TTNativeExpressAd) R.layout.item_express_ad else LayoutId.LAYOUT_SPACE
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        if (data is TTNativeExpressAd) {
            bindData(data, adapter, position, source)
            // The tag records which ad owns this container right now; holders are recycled, and
            // render results arrive later.
            holder.getView<FrameLayout>(R.id.fl_container)?.setTag(R.id.fl_container, data)
            data.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View, type: Int) { }

                override fun onAdShow(view: View, type: Int) { }

                override fun onRenderFail(view: View, msg: String, code: Int) { }

                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    val container = holder.getView<FrameLayout>(R.id.fl_container) ?: return
                    // Identity check against stale renders: if the holder was bound to ad A and
                    // then rebound to ad B, the late success callback for A sees tag B and
                    // returns.
                    if (container.getTag(R.id.fl_container) !== data) return
                    val adView = data.expressAdView
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    // Clears the ad view that a previous binding left in this recycled container.
                    container.removeAllViews()
                    container.addView(adView)
                }
            })
            // Rendering starts only after the listener is set, so the success callback has a
            // receiver.
            data.render()
        }
    }

    private fun bindData(ad: TTNativeExpressAd, adapter: RecyclerView.Adapter<*>, position: Int, source: List<BaseItem>) {
        // This call always passes true, so the custom dialog path is used here; refreshData
        // carries the flag it is given.
        bindDislike(ad, true, adapter, position, source)
        // 下载类广告
        if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(ad)
        }
    }
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean, adapter: RecyclerView.Adapter<*>, position: Int, source: List<BaseItem>) {
        if (customStyle) {
            //使用自定义样式
            val filterWords = ad.filterWords
            // When there are no filter words, no dialog is attached at all.
            if (filterWords.isNullOrEmpty()) return
            val topActivity = ActivityStackManager.getTopActivity()!!
            val dislikeDialog =
                DislikeDialog(
                    topActivity,
                    filterWords
                )
            // The handler captures position and source at bind time; this is why refreshData must
            // rebind after the list changes.
            dislikeDialog.setOnDislikeItemClick(object: DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord?) {
                    // Only CommonAdapter offers remove, so with any other adapter a click does
                    // nothing.
                    if (adapter is CommonAdapter) {
                        // The entry at the captured position is only removed if it still wraps an
                        // express ad; otherwise the user gets a toast, and the handlers are
                        // rebound after the same 800 ms delay.
                        val any = source[position]
                        if (any is BaseItemWrapper) {
                            if (any.data !is TTNativeExpressAd) {
                                toast("如果不喜欢，试试刷新呢")
                                this@ExpressAdItem.postDelayed(800) {refreshData(source, adapter, customStyle)}
                                return
                            }
                        } else {
                            toast("如果不喜欢，试试刷新呢")
                            this@ExpressAdItem.postDelayed(800) {refreshData(source, adapter, customStyle)}
                            return
                        }
                        // The item is removed from the adapter's data before notifyItemRemoved, so
                        // the item count the adapter reports already matches the animation.
                        adapter.remove(any)
                        adapter.notifyItemRemoved(position)
                        // The delay lets the removal settle before every remaining ad gets a
                        // handler with its shifted index.
                        this@ExpressAdItem.postDelayed(800) {refreshData(source, adapter, customStyle)}
                    }
                }

            })
            ad.setDislikeDialog(dislikeDialog)
        } else {
            // The non-custom path uses the SDK's dislike callback instead of a DislikeDialog.
            ad.setDislikeCallback(UMSLEnvelopeBuild.mContext as Activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(index: Int, value: String) {
                    if (adapter is CommonAdapter) {
                        val any = source[index]
                        adapter.remove(any)
                        // Here handlers are rebound at once, before notifyItemRemoved, unlike the
                        // delayed rebinding in the custom path.
                        refreshData(source, adapter, customStyle)
                        adapter.notifyItemRemoved(index)
                    }
                }

                override fun onCancel() { }

                override fun onRefuse() { }

            })
        }
    }

    /**
     * 绑定下载监听
     */
    private fun bindDownloadListener(ad: TTNativeExpressAd) {
        ad.setDownloadListener(object : TTAppDownloadListener {
            private var mHasShowDownloadActive = false
            override fun onIdle() { }

            @SuppressLint("SetTextI18n")
            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) { }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) { }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) { }

            override fun onInstalled(fileName: String, appName: String) { }

        })
    }

    /**
     * 刷新数据
     */
    fun refreshData(source: List<BaseItem>, adapter: RecyclerView.Adapter<*>, customStyle: Boolean) {
        // Walks every entry and rebinds only the wrappers holding a TTNativeExpressAd, each at its
        // current index. For example, after removing index 2 from five entries, the ad that was at
        // index 4 is rebound with position 3.
        val size = source.size
        for (i in 0 until size) {
            val baseItem = source[i]
            if (baseItem is BaseItemWrapper) {
                val data = baseItem.data
                if (data is TTNativeExpressAd) {
                    bindDislike(
                        data,
                        customStyle,
                        adapter,
                        i,
                        source
                    )
                }
            }
        }
    }
}
