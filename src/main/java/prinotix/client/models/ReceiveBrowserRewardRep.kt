package prinotix.client.models

import prinotix.client.enums.RewardArticleType

/**
 * ArticleType is non-null while ArticleClass text may be null; Duration is a plain Int.
 */
data class ReceiveBrowserRewardRep(
    val ArticleType: RewardArticleType,

    // 阅读文章记录Id
    val ArticleId: Long,

    // 文章类型文本
    val ArticleClass: String?,

    // 浏览时长
    val Duration: Int,
)
