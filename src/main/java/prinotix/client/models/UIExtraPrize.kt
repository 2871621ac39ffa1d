package prinotix.client.models

/**
 * Extra prize tied to a cumulative sign-in day count, with received flag.
 */
data class UIExtraPrize(
    val Id: Long,

    //累计签到的天数
    val CumulativeCount: Int,

    //是否已领取
    val IsReceived: Boolean
)
