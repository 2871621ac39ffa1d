/*
 * Inserts items into a news-detail list from refreshLoader: one item at positions 1, 5, 9 and so
 * on, plus a fixed sequence of four items at index -1. getValidator and getTransformer both switch
 * on insertedCount at index -1, so each step of that sequence pairs a validator with a
 * transformer. At every other position the pair is NewsDetailListValidator.DEFAULT with
 * SimpleBigItemTransformer.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.detail.inserter

import com.melnerex.universal.business.ad.module.channel.news.list.detail.validator.NewsDetailListValidator
import com.melnerex.universal.business.ad.module.channel.news.list.detail.validator.NewsDetailMultipleValidator
import com.melnerex.universal.business.ad.module.channel.news.list.detail.validator.NewsDetailSingleValidator
import com.melnerex.universal.business.ad.module.transformer.BackgroundDividerTransformer
import com.melnerex.universal.business.ad.module.transformer.DetailBigItemTransformer
import com.melnerex.universal.business.ad.module.transformer.TitleItemTransformer
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.business.ad.x.core.plus
import com.melnerex.universal.business.ad.x.list.InsertInfo
import com.melnerex.universal.business.ad.x.list.Inserter
import com.melnerex.universal.business.ad.x.transformer.SimpleBigItemTransformer
import com.melnerex.universal.business.ad.x.validator.EmptyValidator
import com.melnerex.universal.recyclerview.item.base.BaseItem

class NewsDetailRefreshInserter : Inserter {

    companion object {

        fun convert(data: List<BaseItem>): List<BaseItem> {
            return NewsDetailInserter.refreshLoader
                .toListInsert()
                .insert(NewsDetailRefreshInserter())
                .convert(data)
        }
    }

    // 0, 4, 8
    private fun getMode(info: InsertInfo) = (info.index - 1) % 4

    override fun getValidator(info: InsertInfo): Validator? {

        if (info.index == -1) {
            // As insertedCount goes from 0 to 3 at index -1, the sequence is a divider with
            // EmptyValidator, then DetailBigItemTransformer with the single validator, then a
            // title plus big item with the multiple validator, and finally a second title with
            // EmptyValidator.
            return when (info.insertedCount) {
                0 -> EmptyValidator
                1 -> NewsDetailSingleValidator.DEFAULT
                2 -> NewsDetailMultipleValidator.DEFAULT
                3 -> EmptyValidator
                else -> NewsDetailListValidator.DEFAULT
            }
        }

        return NewsDetailListValidator.DEFAULT
    }

    override fun getTransformer(info: InsertInfo): AdItemTransformer? {
        if (info.index == -1) {
            return when (info.insertedCount) {
                0 -> BackgroundDividerTransformer()
                1 -> DetailBigItemTransformer()
                // For this step, the plus operator from x.core joins the title transformer and
                // SimpleBigItemTransformer into one transformer.
                2 -> TitleItemTransformer("猜你喜欢", false) + SimpleBigItemTransformer
                3 -> TitleItemTransformer("相关推荐")
                else -> SimpleBigItemTransformer
            }
        }
        return SimpleBigItemTransformer
    }

    override fun shouldInsert(info: InsertInfo): Boolean {
        // At index -1, insertedCount < 4 allows counts 0 to 3, which matches the four steps of the
        // sequence. At other indexes, (index - 1) % 4 must be 0 and nothing may be inserted there
        // yet.
        return (info.index == -1 && info.insertedCount < 4) || (getMode(info) == 0 && info.insertedCount == 0)
    }
}
