package prinotix.client.models

/**
 * Common envelope for every request; BusParam holds the call-specific payload and may stay null.
 */
data class BaseReq<BusinessParam>(
    val AppName: String,
    val AppVer: Int,
    val DeviceNo: String,
    val DeviceOsVer: String,
    val DeviceBrand: String,
    val Channel: Int,
    val ReqTime: String,
    val AuthToken: String,
    var BusParam: BusinessParam? = null,
)
