/*
 * Carries one user's saved AliPay and WeChat payout names and accounts, read through Gson by their
 * PascalCase keys.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class UserWithdrawSettingRsp(
    @SerializedName("UserId") val userId: Long,
    @SerializedName("AliPayRealName") val aliPayRealName: String?,
    @SerializedName("AliPayAccount") val aliPayAccount: String?,
    @SerializedName("WeChatRealName") val weChatRealName: String?,
    @SerializedName("WeChatAccount") val weChatAccount: String?,
    @SerializedName("WeChatNickName") val weChatNickName: String?
)
