package prinotix.client.models

import prinotix.client.enums.NoviceUserActivityType
import prinotix.client.enums.NoviceUserPriceUnit

/**
 * RewardPrice is a plain Double whose meaning depends on PriceUnit.
 */
data class NoviceUserTaskDTO(
    val ActivityType: NoviceUserActivityType,
    val ActivityName: String?,
    val RewardPrice: Double,
    val ActivityRemark: String?,
    val PriceUnit: NoviceUserPriceUnit
)
