/*
 * A concrete adapter that builds plain CommonViewHolder instances. When a holder's view attaches,
 * it cancels any preload task for the short-video row bean tagged on that holder.
 */
package com.melnerex.universal.recyclerview.adapter

import android.view.View
import android.view.ViewGroup
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.universal.cache.PreloadManager
import com.melnerex.universal.recyclerview.holder.CommonViewHolder

/**
 * desc:CommonAdapter
 */
class CommonAdapter : BaseCommonAdapter<CommonViewHolder>() {

    override fun holderConstruct(view: View, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(view, parent)
    }

    // 添加onViewAttachedToWindow 移除预加载
    override fun onViewAttachedToWindow(holder: CommonViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The holder may carry no such tag, in which case no task is removed.
        val shortVideoRowBean = holder.getTag("short_video_row_bean") as ShortVideoRowBean?
        shortVideoRowBean?.let {
            PreloadManager.getInstance(holder.itemView.context).removePreloadTask(it.url)
        }
    }
}
