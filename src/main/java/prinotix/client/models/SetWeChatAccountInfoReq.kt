package prinotix.client.models

/**
 * Both WeChat fields are nullable, so either may be sent as null.
 */
data class SetWeChatAccountInfoReq(
    val WeChatRealName: String?,
    val WeChatAccount: String?
)
