/*
 * Decides an item's visibility against its full list; shown by default.
 */
package com.melnerex.universal.recyclerview.item.base

interface VisibleProvider {

    fun visible(item: BaseItem, source: List<BaseItem>): Boolean {
        return true
    }
}
