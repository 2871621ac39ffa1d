/*
 * Defines the generic request envelope Gson serializes: app and device metadata plus a business
 * payload of type T under BusParam.
 */
package com.melnerex.client2.models.base

import com.google.gson.annotations.SerializedName

/**
 * Only the last three fields have no default, so callers must pass them; busParam is var so the
 * payload can be set later.
 */
data class BaseReq<T>(
    @SerializedName("AppName") val appName : String = "",
    @SerializedName("ChannelName") val channelName : String = "",
    @SerializedName("AppVer") val appVer : Int = 0,
    @SerializedName("DeviceNo") val deviceNo : String = "",
    @SerializedName("DeviceOsVer") val deviceOsVer : String = "",
    @SerializedName("DeviceBrand") val deviceBrand : String = "",
    @SerializedName("ReqTime") val reqTime : String ?,
    @SerializedName("AuthToken") val authToken : String?,
    @SerializedName("BusParam") var busParam : T?
)
