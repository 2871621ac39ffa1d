package news.client.models

import news.client.enums.NewsCategoryType

/**
 * Property names are capitalised as they stand, so serialised field names keep that casing.
 */
data class GetNewsArticleRecommendReqDTO(
    val Category: NewsCategoryType,
    val PageSize: Int,
    val PageNum: Int
)
