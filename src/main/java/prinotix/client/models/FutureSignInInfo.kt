package prinotix.client.models

import prinotix.client.enums.NoviceUserPriceUnit

/**
 * One upcoming sign-in day's reward; DayOrder counts from 1 for the first day.
 */
data class FutureSignInInfo (
    /**
     * 1=第一天, 2=第2天,,,
     */
    val DayOrder: Int,
    val PriceUnit: NoviceUserPriceUnit,
    /**
     * 奖项
     */
    val RewardPrice: Double,
)
