package prinotix.client.models

/**
 * Paging request for the feedback list, giving page size and page number.
 */
data class FeelBackListReq(
    val PageSize: Int,
    val PageNum: Int
)
