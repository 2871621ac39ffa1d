package prinotix.client.models

import prinotix.client.enums.RewardArticleType

/**
 * Only ArticleClass may be null; type and id are always required.
 */
data class ReportBrowsingHistoryReq(
    val ArticleType: RewardArticleType,
    val ArticleId: Long,
    val ArticleClass: String?
)
