package prinotix.client.models

/**
 * 提现详情
 * @property WithdrawId 提现id，提现成功后返回
 */
data class UserWithdrawDetailsReq(
    val WithdrawId: Long
)
