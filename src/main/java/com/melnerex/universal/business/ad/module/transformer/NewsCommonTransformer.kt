/*
 * Wraps exactly one TTNativeExpressAd in a NewsCommonExpressAdItem row and passes this
 * transformer's type, 1 by default, to the item. Every other input falls through to the single
 * empty-list return at the end: an empty list, multiple entries or another ad class.
 */
package com.melnerex.universal.business.ad.module.transformer

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.item.NewsCommonExpressAdItem
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper

class NewsCommonTransformer(val type:Int=1) : AdItemTransformer {
    override fun toItem(data: List<Any>): List<BaseItem> {
        if (data.size == 1) {
            val item = data[0]
            if (item is TTNativeExpressAd) {
                return arrayListOf<BaseItem>().apply {
                    this += BaseItemWrapper.wrap(
                        item,
                        NewsCommonExpressAdItem(type)
                    )
                }
            }
        }
        return listOf()
    }
}
