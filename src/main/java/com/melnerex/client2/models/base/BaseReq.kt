package com.melnerex.client2.models.base

data class BaseReq<T>(
    val AppName : String = "",
    val ChannelName : String = "",
    val AppVer : Int = 0,
    val DeviceNo : String = "",
    val DeviceOsVer : String = "",
    val DeviceBrand : String = "",
    val ReqTime : String ?,
    val AuthToken : String?,
    var BusParam : T?
)
