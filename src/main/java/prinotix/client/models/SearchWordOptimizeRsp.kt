package prinotix.client.models

/**
 * Progress response with a history count and three separate prize-claimed flags.
 */
data class SearchWordOptimizeRsp(
    val SearchHistoryCount: Int,
    val IsFivePrizeGot: Boolean,
    val IsTenPrizeGot: Boolean,
    val IsFifteenPrizeGot: Boolean
)
