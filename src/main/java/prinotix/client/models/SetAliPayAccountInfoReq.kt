/*
 * Request body whose two nullable strings Gson writes as AliPayRealName and AliPayAccount.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SetAliPayAccountInfoReq(
    @SerializedName("AliPayRealName") val aliPayRealName: String?,
    @SerializedName("AliPayAccount") val aliPayAccount: String?
)
