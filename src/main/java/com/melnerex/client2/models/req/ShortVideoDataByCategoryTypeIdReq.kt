package com.melnerex.client2.models.req

/**
 * This has the same fields as ShortVideoDataReq plus CategoryTypeId, which also defaults to 0.
 */
data class ShortVideoDataByCategoryTypeIdReq(
    val Page: Int = 0,
    val Size: Int = 0,
    val Height: Int = 0,
    val Width: Int = 0,
    val BitRate: Int = 0,
    val Capacity: Double = 0.0,
    val RefreshTime: Int = 0,
    val CategoryTypeId: Int = 0
)
