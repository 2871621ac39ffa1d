package com.melnerex.client2.models.req

/**
 * Capacity is the only Double, and all defaults are 0.
 */
data class ShortVideoDataReq(
    val Page: Int = 0,
    val Size: Int = 0,
    val Height: Int = 0,
    val Width: Int = 0,
    val BitRate: Int = 0,
    val Capacity: Double = 0.0,
    val RefreshTime: Int = 0
)
