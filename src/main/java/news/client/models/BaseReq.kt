package news.client.models

import com.google.gson.annotations.SerializedName

/**
 * Common request envelope; the business payload travels in busParam.
 */
data class BaseReq<BusinessParam>(
    @SerializedName("AppName") public val appName:String,
    @SerializedName("AppVer") public val appVer:Int,
    @SerializedName("DeviceNo") public val deviceNo:String,
    @SerializedName("DeviceOsVer") public val deviceOsVer:String,
    @SerializedName("DeviceBrand") public val deviceBrand:String,
    @SerializedName("Channel") public val channel:Int,
    @SerializedName("ReqTime") public val reqTime:String,
    @SerializedName("AuthToken") public val authToken:String,
    @SerializedName("BusParam") var busParam:BusinessParam? = null
)
