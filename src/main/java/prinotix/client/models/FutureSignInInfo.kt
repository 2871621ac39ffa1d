package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.NoviceUserPriceUnit

/**
 * One upcoming sign-in day's reward; DayOrder counts from 1 for the first day.
 */
data class FutureSignInInfo (
    /**
     * 1=第一天, 2=第2天,,,
     */
    @SerializedName("DayOrder") val dayOrder: Int,
    @SerializedName("PriceUnit") val priceUnit: NoviceUserPriceUnit,
    /**
     * 奖项
     */
    @SerializedName("RewardPrice") val rewardPrice: Double,
)
