package com.melnerex.client2.models.rsp

/**
 * Data defaults to an empty string when the value is absent.
 */
data class NewsRowBean(
    val Data: String = ""
)
