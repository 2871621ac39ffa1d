package prinotix.client.models

import prinotix.client.enums.MorProfitTaskShowState
import prinotix.client.enums.MoreProfitTimeUnitType

/**
 * Property names mirror the payload keys, so renaming one breaks mapping unless it is remapped.
 * WaitTime is fractional while ReadTime is whole; DateTimeUnit is a separate enum field. JsonData
 * stays an unparsed string.
 */
data class MorProfitTaskDTO(
    val TaskId: Long,
    val TaskName: String?,
    val WhetherRecommend: Boolean,
    val TaskDesc: String?,
    val ShowState: MorProfitTaskShowState,
    val WaitTime: Double,
    val ImageUrl: String?,
    val ReadTime: Int,
    val DateTimeUnit: MoreProfitTimeUnitType,
    val ReturnPrize: Int,
    val TaskUrl: String?,
    val PagePrompt: String?,
    val Remark: String?,
    val LimitCount: Int,
    val LimitReadNum: Int,
    val JsonData: String?
)
