/*
 * Inserts items into a news-detail list using NewsDetailInserter.refreshLoader. It follows the
 * every-third-position pattern of the load variant and adds one extra item at index -1. That extra
 * item is a title built by TitleItemTransformer and paired with EmptyValidator. Positions 1, 4, 7
 * and so on get NewsCommonTransformer and a position validator chosen by group of three.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.detail.inserter

import com.melnerex.universal.business.ad.module.channel.news.list.detail.validator.NewsDetailExpressValidator
import com.melnerex.universal.business.ad.module.transformer.NewsCommonTransformer
import com.melnerex.universal.business.ad.module.transformer.TitleItemTransformer
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.business.ad.x.list.InsertInfo
import com.melnerex.universal.business.ad.x.list.Inserter
import com.melnerex.universal.business.ad.x.validator.EmptyValidator
import com.melnerex.universal.recyclerview.item.base.BaseItem

class NewsDetailExpressRefreshInserter : Inserter {

    companion object {

        fun convert(data: List<BaseItem>): List<BaseItem> {
            return NewsDetailInserter.refreshLoader
                .toListInsert()
                .insert(NewsDetailExpressRefreshInserter())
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
        // 列表末尾（index == -1）的标题项
        if (info.index == -1 && info.insertedCount == 0) {
            return EmptyValidator
        }
        return when (getMode(info)) {
            0 -> {
                // Index 4 falls in group 1 and uses position2, while index 22 and beyond use
                // DEFAULT.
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
        // This is the same condition as the EmptyValidator branch above, so the title transformer
        // and its validator always come as a pair.
        return if (info.index == -1 && info.insertedCount == 0) {
            TitleItemTransformer("相关推荐")
        } else {
            NewsCommonTransformer()
        }
    }

    override fun shouldInsert(info: InsertInfo): Boolean {
        // At index -1, insertedCount < 1 means the same as == 0, so the list end takes at most one
        // title item. At any other index, one item goes where (index - 1) % 3 is 0.
        return (info.index == -1 && info.insertedCount < 1) || (getMode(info) == 0 && info.insertedCount == 0)
    }
}
