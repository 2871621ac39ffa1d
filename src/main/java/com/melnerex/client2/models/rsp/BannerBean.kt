package com.melnerex.client2.models.rsp

/**
 * Every field has a default, so a missing value yields 0 or an empty string rather than a null.
 */
data class BannerBean(
    val Id: Int = 0,
    val CoverImgUrl: String = "",
    val Path: String = "",
    val Type: Int = 0,
    val Position: Int = 0
)
