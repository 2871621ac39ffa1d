package prinotix.client.models

/**
 * Every name and account field may be null, one group per payout channel.
 */
data class UserWithdrawSettingRsp(
    val UserId: Long,
    val AliPayRealName: String?,
    val AliPayAccount: String?,
    val WeChatRealName: String?,
    val WeChatAccount: String?,
    val WeChatNickName: String?
)
