package news.client.models

/**
 * Common response envelope; BusParam holds the typed payload.
 */
open class BaseRsp<BusinessParam>(
    public val Code:String,
    public val Msg:String,
    public val IsSuccess:Boolean,
    public val RspTime:String,
    public val ReqId:String,
    public var BusParam:BusinessParam? = null)
