/*
 * Inserts items into a news-detail list using the shared NewsDetailInserter.loadLoader. convert
 * builds a list insertion from that loader, attaches one instance of this class and runs it on the
 * data. The InsertInfo passed to each method carries a position index and the count of items
 * already inserted there. Positions 1, 4, 7 and so on each take one NewsCommonTransformer item,
 * and the group of three that a position falls in picks its validator.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.detail.inserter

import com.melnerex.universal.business.ad.module.channel.news.list.detail.validator.NewsDetailExpressValidator
import com.melnerex.universal.business.ad.module.transformer.NewsCommonTransformer
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.business.ad.x.list.InsertInfo
import com.melnerex.universal.business.ad.x.list.Inserter
import com.melnerex.universal.recyclerview.item.base.BaseItem

class NewsDetailExpressLoadInserter : Inserter {

    companion object {

        fun convert(data: List<BaseItem>): List<BaseItem> {
            return NewsDetailInserter.loadLoader
                .toListInsert()
                .insert(NewsDetailExpressLoadInserter())
                .convert(data)
        }
    }

    // 0, 3, 6
    private fun getMode(info: InsertInfo) = (info.index - 1) % 3

    /**
     * 第几组（每组三条）
     */
    private fun getTimes(info: InsertInfo) = (info.index - 1) / 3

    override fun getValidator(info: InsertInfo): Validator? {
        return when (getMode(info)) {
            0 -> {
                // The group number picks the validator: index 1 is group 0 and gets position1,
                // index 19 is group 6 and gets position7, and index 22 or later falls to DEFAULT.
                when (getTimes(info)) {
                    0 -> NewsDetailExpressValidator.position1
                    1 -> NewsDetailExpressValidator.position2
                    2 -> NewsDetailExpressValidator.position3
                    3 -> NewsDetailExpressValidator.position4
                    4 -> NewsDetailExpressValidator.position5
                    5 -> NewsDetailExpressValidator.position6
                    6 -> NewsDetailExpressValidator.position7
                    else -> NewsDetailExpressValidator.DEFAULT
                }
            }
            else -> null
        }
    }

    override fun getTransformer(info: InsertInfo): AdItemTransformer? {
        return NewsCommonTransformer()
    }

    override fun shouldInsert(info: InsertInfo): Boolean {
        // insertedCount == 0 allows one item per qualifying index. Index 0 and index -1 give
        // Kotlin remainders of -1 and -2, so neither of them gets an item.
        return getMode(info) == 0 && info.insertedCount == 0
    }
}
