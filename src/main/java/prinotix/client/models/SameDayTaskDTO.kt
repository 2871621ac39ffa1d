package prinotix.client.models

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.SameDayTaskActivityType

/**
 * Task row; the name and remark may be null, while price unit, reward, type and completion are
 * always present.
 */
data class SameDayTaskDTO(
    val SameDayTaskName: String?,
    val PriceUnit: NoviceUserPriceUnit,
    val RewardPrice: Double,
    val SameDayTaskType: SameDayTaskActivityType,
    val SameDayTaskRemark: String?,
    val IsComplete: Boolean
)
