package prinotix.client.models

/**
 * These flags match ReceiveBrowserRewardRsp, which only adds RewardPrice.
 */
data class ReportBrowsingHistoryRsp(
    val IsContinuousTiming: Boolean,
    val SingleTimes: Int,
    val HasNextReward: Boolean,
    val RewardConfig: Boolean,
    val HasTodayReward: Boolean
)
