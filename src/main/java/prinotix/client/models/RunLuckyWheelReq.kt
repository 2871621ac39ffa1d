package prinotix.client.models

import prinotix.client.enums.RunLuckyWheelCmd

/**
 * Only Cmd is limited to enum values; the Int fields are unchecked.
 */
data class RunLuckyWheelReq(
    val ActivityType: Int,
    val Cmd: RunLuckyWheelCmd,
    val GetExtraPrizeId: Int
)
