/*
 * Carries one same-day task between JSON and Kotlin, with Gson mapping each capitalized key, such
 * as RewardPrice, to its camel-case property.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.SameDayTaskActivityType

/**
 * Only the task name and remark are declared nullable here.
 */
data class SameDayTaskDTO(
    @SerializedName("SameDayTaskName") val sameDayTaskName: String?,
    @SerializedName("PriceUnit") val priceUnit: NoviceUserPriceUnit,
    @SerializedName("RewardPrice") val rewardPrice: Double,
    @SerializedName("SameDayTaskType") val sameDayTaskType: SameDayTaskActivityType,
    @SerializedName("SameDayTaskRemark") val sameDayTaskRemark: String?,
    @SerializedName("IsComplete") val isComplete: Boolean
)
