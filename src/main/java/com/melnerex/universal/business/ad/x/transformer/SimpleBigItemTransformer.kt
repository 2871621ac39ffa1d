/*
 * Turns a batch of loaded ads into list items according to batch size. One ad becomes a single
 * item chosen by its ad type, three ads become one combined three-image item, and any other size
 * yields nothing.
 */
package com.melnerex.universal.business.ad.x.transformer

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.item.ExpressAdItem
import com.melnerex.universal.business.item.NewsAdItem
import com.melnerex.universal.business.item.NewsDetailThreeImageAdItem
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper

object SimpleBigItemTransformer : AdItemTransformer {
    override fun toItem(data: List<Any>): List<BaseItem> {
        return if (data.isEmpty()) {
            emptyList()
        } else if (data.size == 1) {
            val ad = data[0]
            // A single ad that is neither a TTFeedAd nor a TTNativeExpressAd produces an empty
            // list.
            if (ad is TTFeedAd) {
                arrayListOf<BaseItem>(
                    BaseItemWrapper.wrap(ad, NewsAdItem())
                )
            } else if (ad is TTNativeExpressAd) {
                arrayListOf<BaseItem>(
                    BaseItemWrapper.wrap(ad, ExpressAdItem())
                )
            } else {
                emptyList()
            }
        } else if (data.size == 3) {
            // The whole three-element list is wrapped as one item, and the element types are not
            // checked here.
            arrayListOf<BaseItem>(
                BaseItemWrapper.wrap<Any, BaseItem>(data, NewsDetailThreeImageAdItem())
            )
        } else {
            emptyList()
        }
    }
}
