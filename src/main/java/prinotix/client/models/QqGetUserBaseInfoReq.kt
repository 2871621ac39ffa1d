package prinotix.client.models

/** QQ获取用户基本信息 */
data class QqGetUserBaseInfoReq(

    /** 本次登录产生的openid  */
    val OpenId: String?,

    /** QQ的授权码  */
    val AccessToken: String?,

    /** MD5加密串 */
    val MD5: String?,

    val GTCID: String?,
)
