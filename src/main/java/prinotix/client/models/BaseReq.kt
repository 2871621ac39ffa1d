/*
 * Wraps a request body: app, device, channel, request-time and auth-token fields, with the call's
 * own payload carried in busParam.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * Every field but busParam must be given at construction; busParam defaults to null and, being a
 * var, can be set afterward.
 */
data class BaseReq<BusinessParam>(
    @SerializedName("AppName") val appName: String,
    @SerializedName("AppVer") val appVer: Int,
    @SerializedName("DeviceNo") val deviceNo: String,
    @SerializedName("DeviceOsVer") val deviceOsVer: String,
    @SerializedName("DeviceBrand") val deviceBrand: String,
    @SerializedName("Channel") val channel: Int,
    @SerializedName("ReqTime") val reqTime: String,
    @SerializedName("AuthToken") val authToken: String,
    @SerializedName("BusParam") var busParam: BusinessParam? = null,
)
