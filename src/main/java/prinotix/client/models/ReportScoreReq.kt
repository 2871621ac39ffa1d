/*
 * Score report request; sign is the only nullable field, and incentiveVideoType picks the video
 * kind by enum.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.IncentiveVideoType

data class ReportScoreReq(
    @SerializedName("IncentiveVideoType") val incentiveVideoType: IncentiveVideoType,
    @SerializedName("Sign") val sign: String?,
    @SerializedName("Score") val score: Int
)
