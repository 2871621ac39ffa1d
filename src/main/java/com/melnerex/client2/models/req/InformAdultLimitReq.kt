package com.melnerex.client2.models.req

/**
 * Id is a Long, so larger identifiers than Int fit.
 */
data class InformAdultLimitReq(
    val Id: Long
)
