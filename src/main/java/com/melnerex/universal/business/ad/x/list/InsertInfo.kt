/*
 * Mutable cursor that InsertConvertor rewrites before each position, so an Inserter can read the
 * source list and the current position.
 */
package com.melnerex.universal.business.ad.x.list

import com.melnerex.universal.recyclerview.item.base.BaseItem

class InsertInfo(
    val source: List<BaseItem>
) {
    @Volatile
    var item: BaseItem? = null
        internal set

    /** 当前插入的位置 */
    @Volatile
    var index: Int = -1
        internal set

    /** 当前循环的插入次数 */
    @Volatile
    var insertedCount: Int = 0
}
