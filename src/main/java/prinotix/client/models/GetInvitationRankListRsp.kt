package prinotix.client.models

/**
 * MyRank and Rank are required, while RankDate is an optional plain string.
 */
data class GetInvitationRankListRsp(
    val MyRank: Int,
    val Rank: List<RankInfo>,
    val RankDate: String?
) {

}
