/*
 * Turns a loaded ad result into rows for a news detail page: a list holding exactly one TTFeedAd
 * becomes a single NewsDetailBigAdItem row. Any other input yields an empty list, so no row is
 * inserted. That includes an empty list, two or more entries, or one object of another type.
 */
package com.melnerex.universal.business.ad.module.transformer

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.item.NewsDetailBigAdItem
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper

class DetailBigItemTransformer : AdItemTransformer {

    override fun toItem(data: List<Any>): List<BaseItem> {
        if (data.size == 1) {
            val item = data[0]
            return if (item is TTFeedAd) {
                arrayListOf<BaseItem>().apply {
                    this += BaseItemWrapper.wrap(item, NewsDetailBigAdItem())
                }
            } else
                listOf()
        } else {
            return emptyList()
        }
    }
}
