package com.melnerex.client2.models.rsp

/**
 * Defaults mean absent fields become an empty string or a zero sort index.
 */
data class BottomTabItemBean(
    val IdName: String = "",
    val ShowName: String = "",
    val SortIndex: Int = 0
)
