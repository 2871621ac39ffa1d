/*
 * Places ads when the home news list loads, using one slot at every fourth index, starting at 1,
 * with at most one ad per index. The single-ad validator serves the first and third slots, and the
 * multiple-ad validator serves all the others. Every ad is shaped by SimpleBigItemTransformer, and
 * convert uses the loader shared through HomeNewsInserter.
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

/**
 * 主页广告
 */
class HomeNewsLoadInserter : Inserter {
    /**
     * 模式
     */
    private fun getMode(info: InsertInfo): Int {
        // The shift by one puts slots at 1, 5, 9, 13 and so on; index 0 gives -1 and never gets an
        // ad.
        return (info.index - 1) % 4
    }

    /**
     * 的次数
     */
    private fun getTimes(info: InsertInfo): Int {
        // Slot number: index 1 gives 0, index 9 gives 2, index 13 gives 3.
        return (info.index - 1) / 4
    }

    override fun shouldInsert(info: InsertInfo): Boolean {
        // Once anything is inserted at this index, the inserter declines regardless of mode.
        return if (info.insertedCount == 0) {
            /* 是否需要插入 */
            0 == getMode(info)
        } else {
            false
        }
    }

    override fun getValidator(info: InsertInfo): Validator? {
        return when (getMode(info)) {
            0 -> {
                // Index 1 and index 9 get the single validator; index 5 and index 13 onward get
                // the multiple one.
                when (getTimes(info)) {
                    0 -> {
                        HomeNewsSingleValidator.DEFAULT
                    }
                    2 -> {
                        HomeNewsSingleValidator.DEFAULT
                    }
                    else -> {
                        HomeNewsMultipleValidator.DEFAULT
                    }
                }
            }
            else -> null
        }
    }

    override fun getTransformer(info: InsertInfo): AdItemTransformer? {
        // The same transformer object is returned on every call.
        return SimpleBigItemTransformer
    }

    companion object {
        fun convert(data: List<BaseItem>): List<BaseItem> {
            return HomeNewsInserter.loader.toListInsert()
                    .insert(HomeNewsLoadInserter())
                    .convert(data)
        }
    }
}
