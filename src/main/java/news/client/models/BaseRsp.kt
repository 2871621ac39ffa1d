package news.client.models

import com.google.gson.annotations.SerializedName

/**
 * Common response envelope; busParam holds the typed payload.
 */
open class BaseRsp<BusinessParam>(
    @SerializedName("Code") public val code:String,
    @SerializedName("Msg") public val msg:String,
    @SerializedName("IsSuccess") public val isSuccess:Boolean,
    @SerializedName("RspTime") public val rspTime:String,
    @SerializedName("ReqId") public val reqId:String,
    @SerializedName("BusParam") public var busParam:BusinessParam? = null)
