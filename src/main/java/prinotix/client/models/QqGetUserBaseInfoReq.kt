package prinotix.client.models

import com.google.gson.annotations.SerializedName

/** QQ获取用户基本信息 */
data class QqGetUserBaseInfoReq(

    /** 本次登录产生的openid  */
    @SerializedName("OpenId") val openId: String?,

    /** QQ的授权码  */
    @SerializedName("AccessToken") val accessToken: String?,

    /** MD5加密串 */
    @SerializedName("MD5") val mD5: String?,

    @SerializedName("GTCID") val gTCID: String?,
)
