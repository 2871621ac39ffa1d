package com.melnerex.universal.recyclerview.item.base

import com.melnerex.universal.R

/**
 * Layout ids shared by all items, besides the items' own layouts.
 */
object LayoutId {
    /** An empty row: an item whose data it can't show takes this layout. */
    @JvmField
    val LAYOUT_SPACE = R.layout.space
}
