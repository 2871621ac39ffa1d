/*
 * Request body whose two nullable strings Gson writes as WeChatRealName and WeChatAccount.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SetWeChatAccountInfoReq(
    @SerializedName("WeChatRealName") val weChatRealName: String?,
    @SerializedName("WeChatAccount") val weChatAccount: String?
)
