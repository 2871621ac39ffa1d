/*
 * Maps a list holding exactly one TTFeedAd to a single VideoAdItem row. An empty list, several
 * entries or a non-TTFeedAd object all produce an empty list.
 */
package com.melnerex.universal.business.ad.module.transformer

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.item.VideoAdItem
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper

class HomeVideoTransformer : AdItemTransformer {
    companion object{
        /**
         * A shared instance built on first access. The class has no fields, so one instance can
         * serve every caller.
         */
        val DEFAULT by lazy {
            HomeVideoTransformer()
        }
    }
    override fun toItem(data: List<Any>): List<BaseItem> {
        if (data.size == 1) {
            val item = data[0]
            return if (item is TTFeedAd) {
                arrayListOf<BaseItem>().apply {
                    this += BaseItemWrapper.wrap(item, VideoAdItem())
                }
            } else
                listOf()
        } else {
            return emptyList()
        }
    }
}
