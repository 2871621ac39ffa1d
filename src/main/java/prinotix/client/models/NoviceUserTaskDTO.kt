/*
 * Describes one activity by its NoviceUserActivityType, name and remark, plus a Double reward
 * measured in the unit given by PriceUnit.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.NoviceUserActivityType
import prinotix.client.enums.NoviceUserPriceUnit

/**
 * Uses the same NoviceUserPriceUnit as NewGuyTaskDTO, but its JSON keys differ (ActivityName,
 * ActivityRemark), so the two classes do not read the same JSON.
 */
data class NoviceUserTaskDTO(
    @SerializedName("ActivityType") val activityType: NoviceUserActivityType,
    @SerializedName("ActivityName") val activityName: String?,
    @SerializedName("RewardPrice") val rewardPrice: Double,
    @SerializedName("ActivityRemark") val activityRemark: String?,
    @SerializedName("PriceUnit") val priceUnit: NoviceUserPriceUnit
)
