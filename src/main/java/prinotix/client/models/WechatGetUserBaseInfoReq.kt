/*
 * Request body whose properties Gson writes under the given keys, so accessToken becomes
 * AccessToken.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class WechatGetUserBaseInfoReq(
    @SerializedName("AccessToken") val accessToken: String?,
    @SerializedName("OpenId") val openId: String?,
    @SerializedName("MD5") val mD5: String?,
    @SerializedName("GTCID") val gTCID: String?
)
