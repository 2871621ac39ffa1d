package prinotix.client.models

/**
 * Every field is non-null, so a response lacking any of them cannot be built.
 */
data class ReceiveBrowserRewardRsp(
    val RewardPrice: Int,
    val HasNextReward: Boolean,
    val IsContinuousTiming: Boolean,
    val SingleTimes: Int,
    val RewardConfig: Boolean,
    val HasTodayReward: Boolean
)
