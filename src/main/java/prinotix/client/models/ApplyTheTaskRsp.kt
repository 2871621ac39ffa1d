package prinotix.client.models

import prinotix.client.enums.MoreProfitTimeUnitType

/**
 * Counts are Int but GoldPrize is Long, so prize sums can exceed Int range.
 */
data class ApplyTheTaskRsp(
    val HaveReadNum: Int,
    val TotalReadNum: Int,
    val GoldPrize: Long,
    val ReadTime: Int,
    val DateTimeUnit: MoreProfitTimeUnitType,
    val LimitReadNum: Int,
    val IsNextTask: Boolean
)
