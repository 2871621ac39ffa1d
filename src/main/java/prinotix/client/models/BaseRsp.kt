package prinotix.client.models

/**
 * Common response envelope; IsSuccess and Code report the outcome, BusParam carries any payload.
 */
open class BaseRsp<BusinessParam>(
    val Code: String,
    val Msg: String,
    val IsSuccess: Boolean,
    val RspTime: String,
    val ReqId: String,
    var BusParam: BusinessParam? = null,
)
