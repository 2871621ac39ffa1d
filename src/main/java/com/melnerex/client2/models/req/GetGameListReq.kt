package com.melnerex.client2.models.req

/**
 * Type is a plain Int, not a GameListType, so callers convert the value themselves.
 */
data class GetGameListReq(
    val Page: Int,
    val Size: Int,
    val Type: Int
)
