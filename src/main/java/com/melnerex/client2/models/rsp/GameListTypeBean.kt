package com.melnerex.client2.models.rsp

import com.melnerex.client2.models.enums.GameListType

/**
 * Display is nullable, so callers must handle a missing label.
 */
data class GameListTypeBean(
    val Key: GameListType, val Display: String?, val IsShow: Boolean
)
