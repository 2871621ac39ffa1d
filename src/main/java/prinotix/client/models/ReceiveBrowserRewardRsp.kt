/*
 * Gson fills this reward reply from JSON, binding each property to its PascalCase key through
 * SerializedName.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * Carries the same five keys as ReportBrowsingHistoryRsp, plus RewardPrice.
 */
data class ReceiveBrowserRewardRsp(
    @SerializedName("RewardPrice") val rewardPrice: Int,
    @SerializedName("HasNextReward") val hasNextReward: Boolean,
    @SerializedName("IsContinuousTiming") val isContinuousTiming: Boolean,
    @SerializedName("SingleTimes") val singleTimes: Int,
    @SerializedName("RewardConfig") val rewardConfig: Boolean,
    @SerializedName("HasTodayReward") val hasTodayReward: Boolean
)
