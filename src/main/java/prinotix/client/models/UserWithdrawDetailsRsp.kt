package prinotix.client.models

import prinotix.client.enums.ThirdPaymentChannel
import prinotix.client.enums.WithdrawState
import prinotix.client.enums.WithdrawState_old

/**
 * Carries both CashState and the older State enum, so either may be read. Amount, Fees and
 * AmountToCredit are separate Doubles, and nothing here checks that they agree.
 */
data class UserWithdrawDetailsRsp(
    val Id: Long,
    val UserId: Long,
    val BatchNo: String?,
    val Amount: Double,
    val Fees: Double,
    val AmountToCredit: Double,
    val CreateTime: String?,
    val CashState: WithdrawState,
    val State: WithdrawState_old,
    val AuditedTime: String?,
    val Remark: String?,
    val ThirdChannel: ThirdPaymentChannel,
    val ThirdPayeeAccount: String?,
    val ThirdPayeeNickName: String?,
    val ThirdPayeeRealName: String?,
    val GetCashTime: String?
)
