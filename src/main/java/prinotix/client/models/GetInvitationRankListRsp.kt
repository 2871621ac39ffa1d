/*
 * Gson-mapped ranking reply: the caller's own position as MyRank, a RankInfo list, and an optional
 * RankDate string.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class GetInvitationRankListRsp(
    @SerializedName("MyRank") val myRank: Int,
    @SerializedName("Rank") val rank: List<RankInfo>,
    @SerializedName("RankDate") val rankDate: String?
) {

}
