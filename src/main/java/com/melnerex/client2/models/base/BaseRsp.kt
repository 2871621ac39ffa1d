package com.melnerex.client2.models.base

/**
 * IsSuccess defaults to false, so a response missing that field reads as failure.
 */
data class BaseRsp<T>(
    val Code : String = "",
    val Msg : String = "",
    val IsSuccess : Boolean = false,
    val BusParam : T?
);
