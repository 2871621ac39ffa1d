package prinotix.client.models

import prinotix.client.enums.IncentiveVideoType

/**
 * Sign may be null, and Score is not range-checked here.
 */
data class ReportScoreReq(
    val IncentiveVideoType: IncentiveVideoType,
    val Sign: String?,
    val Score: Int
)
