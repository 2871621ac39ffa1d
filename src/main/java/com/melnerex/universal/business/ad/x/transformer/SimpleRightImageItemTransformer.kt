/*
 * Maps a batch of ads to a list item only when it holds exactly one TTFeedAd, which is wrapped as
 * a VideoDetailAdItem; empty batches, other ad types and batches of two or more all give an empty
 * list.
 */
package com.melnerex.universal.business.ad.x.transformer

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.item.VideoDetailAdItem
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper

object SimpleRightImageItemTransformer : AdItemTransformer {
    override fun toItem(data: List<Any>): List<BaseItem> {
        return if (data.isEmpty()) {
            emptyList()
        } else if (data.size == 1) {
            val ad = data[0]
            if (ad is TTFeedAd) {
                arrayListOf<BaseItem>(
                    BaseItemWrapper.wrap(ad, VideoDetailAdItem())
                )
            }else {
                emptyList()
            }
        } else {
            emptyList()
        }
    }
}
