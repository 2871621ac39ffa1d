package prinotix.client.models

/**
 * Every field is nullable, so a request can be built with any of them absent.
 */
data class WechatGetUserBaseInfoReq(
    val AccessToken: String?,
    val OpenId: String?,
    val MD5: String?,
    val GTCID: String?
)
