/*
 * Holds the common response envelope: code, message, success flag, response time and request id,
 * with the typed payload in busParam.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * Marked open so BasePageRsp can extend it.
 */
open class BaseRsp<BusinessParam>(
    @SerializedName("Code") val code: String,
    @SerializedName("Msg") val msg: String,
    @SerializedName("IsSuccess") val isSuccess: Boolean,
    @SerializedName("RspTime") val rspTime: String,
    @SerializedName("ReqId") val reqId: String,
    @SerializedName("BusParam") var busParam: BusinessParam? = null,
)
