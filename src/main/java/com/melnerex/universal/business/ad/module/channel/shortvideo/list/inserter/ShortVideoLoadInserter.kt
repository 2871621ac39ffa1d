/*
 * Inserts short video ads at every position whose index minus one is a multiple of four, but only
 * while the info reports an inserted count of zero, using one shared validator and the big item
 * transformer.
 */
package com.melnerex.universal.business.ad.module.channel.shortvideo.list.inserter

import com.melnerex.universal.business.ad.module.channel.shortvideo.list.validator.ShortVideoValidator
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.business.ad.x.list.InsertInfo
import com.melnerex.universal.business.ad.x.list.Inserter
import com.melnerex.universal.business.ad.x.transformer.SimpleBigItemTransformer
import com.melnerex.universal.recyclerview.item.base.BaseItem

class ShortVideoLoadInserter : Inserter {
    override fun shouldInsert(info: InsertInfo): Boolean = info.insertedCount == 0 && info.getMode() == 0
    override fun getValidator(info: InsertInfo): Validator? = if (info.getMode() != 0) null else ShortVideoValidator.DEFAULT
    override fun getTransformer(info: InsertInfo): AdItemTransformer? = SimpleBigItemTransformer
    /**
     * Indexes 1, 5 and 9 give mode 0, while index 2 gives 1, so shouldInsert is false there and no
     * validator is returned.
     */
    private fun InsertInfo.getMode() = (index - 1) % 4

    companion object {
        fun convert(data: List<BaseItem>): List<BaseItem> = ShortVideoInserter.loader.toListInsert().insert(ShortVideoLoadInserter()).convert(data)
    }
}
