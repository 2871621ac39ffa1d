package prinotix.client.models

/**
 * Msg may be null, so any display code needs a fallback.
 */
data class CheckMintegralCallBackRsp(
    val Msg: String?           // 消息

)
