package prinotix.client.models

/**
 * Request carrying one count, SearchAddCount, as a non-null Int.
 */
data class SearchWordOptimizeReq(
    val SearchAddCount: Int
)
