/*
 * Defines the generic response envelope Gson reads: status code, message, success flag and a typed
 * BusParam payload.
 */
package com.melnerex.client2.models.base

import com.google.gson.annotations.SerializedName

data class BaseRsp<T>(
    @SerializedName("Code") val code : String = "",
    @SerializedName("Msg") val msg : String = "",
    @SerializedName("IsSuccess") val isSuccess : Boolean = false,
    @SerializedName("BusParam") val busParam : T?
);
