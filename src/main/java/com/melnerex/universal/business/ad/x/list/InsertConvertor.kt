/*
 * Builds a new list with ads spliced in: source items are copied in order, and before the first
 * item and after each item the Inserter is polled through one shared InsertInfo holding the
 * current item, index and count.
 */
package com.melnerex.universal.business.ad.x.list

import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.recyclerview.item.base.BaseItem

class InsertConvertor(
    private val manager: AdLoaderManager,
    private val inserter: Inserter
) {

    fun convert(list: List<BaseItem>): List<BaseItem> {
        val newList = mutableListOf<BaseItem>()
        val insertInfo = InsertInfo(list)
        // Index -1 with a null item lets the inserter place ads ahead of the first source item.
        insert(-1, null, insertInfo, newList)
        list.forEachIndexed { index, item ->
            newList.add(item)
            insert(index, item, insertInfo, newList)
        }
        return newList
    }

    private fun insert(index: Int, item: BaseItem?, insertInfo: InsertInfo, newList: MutableList<BaseItem>) {
        insertInfo.item = item
        insertInfo.index = index
        insertInfo.insertedCount = 0
        while (inserter.shouldInsert(insertInfo) && insertInfo.insertedCount <= Inserter.maxInsertCount) {
            val validator = inserter.getValidator(insertInfo)
            val transformer = inserter.getTransformer(insertInfo)
            if (validator != null && transformer != null) {
                newList.addAll(manager.get(validator).toItem(transformer))
            }
            // The count rises on every pass, even when nothing was added, so maxInsertCount still
            // ends the loop.
            insertInfo.insertedCount++
        }
    }

}
