package com.melnerex.client2.models.req

/**
 * Every field defaults to 0, so a no-argument instance sends zeros.
 */
data class InitShortVideoDataReq(
    val Size: Int = 0,
    val Height: Int = 0,
    val Width: Int = 0,
    val BitRate: Int = 0
)
