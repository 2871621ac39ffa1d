package prinotix.client.models

/**
 * ApprenticeInfos is non-null, so no entries arrive as an empty list, not null.
 */
data class GetMyApprenticeRankListRsp(
    val ApprenticeInfos: List<ApprenticeInfo>
) {

}
