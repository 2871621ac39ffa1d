/*
 * Reply to a browsing-history report, carrying the same JSON keys as ReceiveBrowserRewardRsp
 * except RewardPrice, which this reply lacks.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class ReportBrowsingHistoryRsp(
    @SerializedName("IsContinuousTiming") val isContinuousTiming: Boolean,
    @SerializedName("SingleTimes") val singleTimes: Int,
    @SerializedName("HasNextReward") val hasNextReward: Boolean,
    @SerializedName("RewardConfig") val rewardConfig: Boolean,
    @SerializedName("HasTodayReward") val hasTodayReward: Boolean
)
