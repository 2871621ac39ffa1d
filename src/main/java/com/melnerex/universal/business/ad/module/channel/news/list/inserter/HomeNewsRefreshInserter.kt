/*
 * Decides where ads go when the home news list is refreshed: a position qualifies when its index
 * minus one is a multiple of four and the info reports an inserted count of zero. The group number
 * of that position picks the single or multiple validator, and SimpleBigItemTransformer turns each
 * accepted ad into a list item.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.inserter

import com.melnerex.universal.business.ad.module.channel.news.list.validator.HomeNewsMultipleValidator
import com.melnerex.universal.business.ad.module.channel.news.list.validator.HomeNewsSingleValidator
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.business.ad.x.list.InsertInfo
import com.melnerex.universal.business.ad.x.list.Inserter
import com.melnerex.universal.business.ad.x.transformer.SimpleBigItemTransformer
import com.melnerex.universal.recyclerview.item.base.BaseItem

class HomeNewsRefreshInserter : Inserter {
    override fun shouldInsert(info: InsertInfo): Boolean = info.insertedCount == 0 && info.getMode() == 0

    override fun getValidator(info: InsertInfo): Validator? {
        // For example, index 5 gives mode 0 and times 1, so the single validator is used, while
        // index 1 (times 0) and index 9 (times 2) fall through to the multiple validator.
        return when {
            info.getMode() != 0 -> null
            info.getTimes() == 1 -> HomeNewsSingleValidator.DEFAULT
            info.getTimes() == 3 -> HomeNewsSingleValidator.DEFAULT
            else -> HomeNewsMultipleValidator.DEFAULT
        }
    }

    override fun getTransformer(info: InsertInfo): AdItemTransformer? = SimpleBigItemTransformer

    private fun InsertInfo.getMode() = (index - 1) % 4
    private fun InsertInfo.getTimes() = (index - 1) / 4

    companion object {
        fun convert(data: List<BaseItem>): List<BaseItem> = HomeNewsInserter.loader
            .toListInsert()
            .insert(HomeNewsRefreshInserter())
            .convert(data)
    }
}
