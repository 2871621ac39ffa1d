package prinotix.client.models

/**
 * Prize credited to UserId; PrizeMoney is a Double, not a fixed-point amount.
 */
data class GetBrowseStrategyPrizeRsp (
    /**
     * UserId
     */
    val UserId: Long,
    /**
     * 奖金
     */
    val PrizeMoney: Double,
)
