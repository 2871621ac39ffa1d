package news.client.models

/**
 * Identifies the article whose read count is to be increased, by Long id.
 */
data class NewsArticleIncrementReadReq(
    val NewArticleId: Long
)
