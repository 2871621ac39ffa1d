package com.melnerex.client2.models.rsp

import com.melnerex.client2.models.enums.GameListType

/**
 * No defaults, so every field must be supplied; type is mutable after construction.
 */
data class GameListBean(
    val Id: Int,
    var type: GameListType,
    val IconUrl: String,
    val Title: String,
    val Tip: String,
    val Cash: Float
)
