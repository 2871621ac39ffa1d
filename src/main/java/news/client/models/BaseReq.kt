package news.client.models

/**
 * Common request envelope; the business payload travels in BusParam.
 */
data class BaseReq<BusinessParam>(
    public val AppName:String,
    public val AppVer:Int,
    public val DeviceNo:String,
    public val DeviceOsVer:String,
    public val DeviceBrand:String,
    public val Channel:Int,
    public val ReqTime:String,
    public val AuthToken:String,
    var BusParam:BusinessParam? = null
)
