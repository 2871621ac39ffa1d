/*
 * Places express ads when the home news list loads. Slots fall on every third index, starting at
 * 1, with at most one ad per index. Each slot's number picks one of seven position validators, and
 * slots past the seventh use DEFAULT. Every ad is built by NewsCommonTransformer, and convert runs
 * this inserter over the loader shared through HomeNewsInserter.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.inserter

import com.melnerex.universal.business.ad.module.channel.news.list.validator.HomeNewsExpressValidator
import com.melnerex.universal.business.ad.module.transformer.NewsCommonTransformer
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.business.ad.x.list.InsertInfo
import com.melnerex.universal.business.ad.x.list.Inserter
import com.melnerex.universal.recyclerview.item.base.BaseItem

/**
 * 主页广告
 */
class HomeNewsExpressLoadInserter : Inserter {
    /**
     * 模式
     */
    private fun getMode(info: InsertInfo): Int {
        // The shift by one puts slots at 1, 4, 7 and so on; index 0 gives -1 because Kotlin's %
        // keeps the sign, so it never gets an ad.
        return (info.index - 1) % 3
    }

    /**
     * 的次数
     */
    private fun getTimes(info: InsertInfo): Int {
        // Counts the slots before this one: index 1 gives 0, index 4 gives 1, index 19 gives 6.
        return (info.index - 1) / 3
    }

    override fun shouldInsert(info: InsertInfo): Boolean {
        // Once anything is already inserted at this index, the inserter declines regardless of
        // mode.
        return if (info.insertedCount == 0) {
            /* 是否需要插入 */
            0 == getMode(info)
        } else {
            false
        }
    }

    override fun getValidator(info: InsertInfo): Validator? {
        // A non-zero mode returns null, in step with shouldInsert returning false there.
        return when (getMode(info)) {
            0 -> {
                // The first slot uses position1, so index 1 maps to position1 and index 19 to
                // position7.
                when (getTimes(info)) {
                    0 -> {
                        HomeNewsExpressValidator.position1
                    }
                    1 -> {
                        HomeNewsExpressValidator.position2
                    }
                    2 -> {
                        HomeNewsExpressValidator.position3
                    }
                    3 -> {
                        HomeNewsExpressValidator.position4
                    }
                    4 -> {
                        HomeNewsExpressValidator.position5
                    }
                    5 -> {
                        HomeNewsExpressValidator.position6
                    }
                    6 -> {
                        HomeNewsExpressValidator.position7
                    }
                    else -> {
                        // From index 22 (times 7) onward, every slot shares DEFAULT.
                        HomeNewsExpressValidator.DEFAULT
                    }
                }
            }
            else -> null
        }
    }

    override fun getTransformer(info: InsertInfo): AdItemTransformer? {
      // Each call builds a new transformer.
      return NewsCommonTransformer()
    }

    companion object {
        fun convert(data: List<BaseItem>): List<BaseItem> {
            // Reaching the loader here also creates it lazily on the first convert.
            return HomeNewsInserter.loader.toListInsert()
                    .insert(HomeNewsExpressLoadInserter())
                    .convert(data)
        }
    }
}
