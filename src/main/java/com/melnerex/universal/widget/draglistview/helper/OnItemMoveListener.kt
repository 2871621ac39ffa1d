package com.melnerex.universal.widget.draglistview.helper

/**
 * An adapter whose rows can be dragged to another place.
 */
interface OnItemMoveListener {
    /**
     * Called for each step of a drag, with adapter positions.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
