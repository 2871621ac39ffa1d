package com.melnerex.universal.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid whose vertical scrolling can be turned off, for a grid shown inside another scrolling view.
 */
class CustomGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private var scrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    /**
     * Turned off, the grid takes no vertical scroll and leaves it to the outer scrolling view.
     */
    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
}
