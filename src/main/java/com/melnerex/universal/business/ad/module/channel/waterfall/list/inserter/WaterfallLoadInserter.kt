/*
 * Places ads into a list of items. convert takes the list inserter of the shared waterfall loader,
 * registers a fresh WaterfallLoadInserter with it and converts the data. A position takes an ad
 * only when nothing has been inserted there yet and it falls on a four-step grid that starts at
 * index 1. Such positions get WaterfallValidator.DEFAULT, and every ad is shown through
 * SimpleBigItemTransformer.
 */
package com.melnerex.universal.business.ad.module.channel.waterfall.list.inserter

import com.melnerex.universal.business.ad.module.channel.waterfall.list.validator.WaterfallValidator
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.business.ad.x.list.InsertInfo
import com.melnerex.universal.business.ad.x.list.Inserter
import com.melnerex.universal.business.ad.x.transformer.SimpleBigItemTransformer
import com.melnerex.universal.recyclerview.item.base.BaseItem

class WaterfallLoadInserter : Inserter {
    companion object {
        fun convert(data: List<BaseItem>): List<BaseItem> {
            return WaterfallInserter.loader.toListInsert().insert(WaterfallLoadInserter())
                .convert(data)
        }
    }

    override fun shouldInsert(info: InsertInfo): Boolean {
        return info.insertedCount == 0 && getMode(info) == 0
    }

    /**
     * Index 1 gives 0, index 5 gives 0 and index 2 gives 1. Index 0 gives -1, because Kotlin's
     * remainder keeps the sign of the dividend, so it is never a slot.
     */
    private fun getMode(info: InsertInfo): Int {
        //从index=1开始，每4个位置为一个广告位
        return (info.index - 1) % 4
    }

    override fun getValidator(info: InsertInfo): Validator? {
        // This uses the same mode test as shouldInsert, so a validator exists only where insertion
        // is allowed.
        return when (getMode(info)) {
            0 -> WaterfallValidator.DEFAULT
            else -> null
        }
    }

    override fun getTransformer(info: InsertInfo): AdItemTransformer? {
        return SimpleBigItemTransformer
    }

}
