package prinotix.client.models

/**
 * Echoes the withdrawal Id; EstimatedArrivalTime stays a raw string and may be null.
 */
data class LaunchActivityWithdrawalRsp(
    val Id: Long,
    val EstimatedArrivalTime: String?
)
