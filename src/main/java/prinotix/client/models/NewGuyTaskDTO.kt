/*
 * Describes one task with a link typed by SameDayTaskActivityType, display text, and a reward
 * amount tagged with a NoviceUserPriceUnit.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.SameDayTaskActivityType

/**
 * rewardPrice is a Double measured in whatever unit priceUnit names; the text fields are nullable,
 * so Gson can leave them null.
 */
data class NewGuyTaskDTO(
    @SerializedName("UrlType") val urlType: SameDayTaskActivityType,
    @SerializedName("Url") val url: String?,
    @SerializedName("Name") val name: String?,
    @SerializedName("RewardPrice") val rewardPrice: Double,
    @SerializedName("Remark") val remark: String?,
    @SerializedName("PriceUnit") val priceUnit: NoviceUserPriceUnit,
    @SerializedName("RewardExplain") val rewardExplain: String?
)
