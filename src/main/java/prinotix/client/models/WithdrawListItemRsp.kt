package prinotix.client.models

import prinotix.client.enums.ThirdPaymentChannel
import prinotix.client.enums.WithdrawState
import prinotix.client.enums.WithdrawState_old

/**
 * Holds the same two state fields as the details response, State of the old enum type and
 * CashState.
 */
data class WithdrawListItemRsp(
    val Id: Long,
    val Amount: Double,
    val CreateTime: String?,
    val State: WithdrawState_old,
    val ThirdChannel: ThirdPaymentChannel,
    val Remark: String?,
    val CashState: WithdrawState
)
