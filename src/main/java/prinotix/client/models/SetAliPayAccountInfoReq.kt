package prinotix.client.models

/**
 * Both AliPay fields are nullable, so either may be sent as null.
 */
data class SetAliPayAccountInfoReq(
    val AliPayRealName: String?,
    val AliPayAccount: String?
)
