package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * Prize credited to UserId; PrizeMoney is a Double, not a fixed-point amount.
 */
data class GetBrowseStrategyPrizeRsp (
    /**
     * UserId
     */
    @SerializedName("UserId") val userId: Long,
    /**
     * 奖金
     */
    @SerializedName("PrizeMoney") val prizeMoney: Double,
)
