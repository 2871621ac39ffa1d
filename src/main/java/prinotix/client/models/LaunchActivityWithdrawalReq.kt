package prinotix.client.models

import prinotix.client.enums.ThirdPaymentChannel

/**
 * Request body naming the activity by Id and the third-party payment channel to pay out through.
 */
data class LaunchActivityWithdrawalReq(
    val Id: Long,
    val ThirdChannel: ThirdPaymentChannel
)
