/*
 * Inserts one item at positions 1, 5, 9 and so on of a news-detail list from loadLoader. Whatever
 * the InsertInfo, it always uses NewsDetailListValidator.DEFAULT and SimpleBigItemTransformer.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.detail.inserter

import com.melnerex.universal.business.ad.module.channel.news.list.detail.validator.NewsDetailListValidator
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.business.ad.x.list.InsertInfo
import com.melnerex.universal.business.ad.x.list.Inserter
import com.melnerex.universal.business.ad.x.transformer.SimpleBigItemTransformer
import com.melnerex.universal.recyclerview.item.base.BaseItem

class NewsDetailLoadInserter : Inserter {

    companion object {

        fun convert(data: List<BaseItem>): List<BaseItem> {
            return NewsDetailInserter.loadLoader
                .toListInsert()
                .insert(NewsDetailLoadInserter())
                .convert(data)
        }
    }

    // 0, 4, 8
    private fun getMode(info: InsertInfo) = (info.index - 1) % 4

    override fun getValidator(info: InsertInfo): Validator? {
        return NewsDetailListValidator.DEFAULT
    }

    override fun getTransformer(info: InsertInfo): AdItemTransformer? {
        return SimpleBigItemTransformer
    }

    override fun shouldInsert(info: InsertInfo): Boolean {
        // Index 5 gives (5 - 1) % 4 = 0 and qualifies, but index 3 gives 2 and does not.
        // insertedCount == 0 keeps it to one item per position.
        return getMode(info) == 0 && info.insertedCount == 0
    }
}
