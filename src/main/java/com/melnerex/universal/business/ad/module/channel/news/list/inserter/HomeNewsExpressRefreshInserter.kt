/*
 * Places express ads after a refresh of the home news list. Slots fall on every third index,
 * starting at 1, with at most one ad per index. Unlike the load variant, the position validators
 * are shifted by one slot. The first slot and every slot past the eighth use DEFAULT. Ads are
 * built by NewsCommonTransformer, and convert uses the loader shared through HomeNewsInserter.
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
class HomeNewsExpressRefreshInserter : Inserter {
    /**
     * 模式
     */
    private fun getMode(info: InsertInfo): Int {
        // Slots land at 1, 4, 7 and so on; index 0 gives -1 (Kotlin's % keeps the sign), so it
        // never gets an ad.
        return (info.index - 1) % 3
    }

    /**
     * 的次数
     */
    private fun getTimes(info: InsertInfo): Int {
        // Slot number: index 1 gives 0, index 4 gives 1, index 22 gives 7.
        return (info.index - 1) / 3
    }

    override fun shouldInsert(info: InsertInfo): Boolean {
        // If something is already inserted at this index, no second ad is added.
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
                // Times 0 has no branch, so index 1 falls to DEFAULT; index 4 gets position1 and
                // index 22 gets position7.
                when (getTimes(info)) {
                    1 -> {
                        HomeNewsExpressValidator.position1
                    }
                    2 -> {
                        HomeNewsExpressValidator.position2
                    }
                    3 -> {
                        HomeNewsExpressValidator.position3
                    }
                    4 -> {
                        HomeNewsExpressValidator.position4
                    }
                    5 -> {
                        HomeNewsExpressValidator.position5
                    }
                    6 -> {
                        HomeNewsExpressValidator.position6
                    }
                    7 -> {
                        HomeNewsExpressValidator.position7
                    }
                    else -> {
                        // Reached for the first slot and for every slot from index 25 (times 8)
                        // onward.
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
            return HomeNewsInserter.loader.toListInsert()
                    .insert(HomeNewsExpressRefreshInserter())
                    .convert(data)
        }
    }
}
