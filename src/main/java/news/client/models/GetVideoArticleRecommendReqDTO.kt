package news.client.models

import news.client.enums.VideoCategoryType

/**
 * Same paging pair as the news recommendation request, keyed by video category.
 */
data class GetVideoArticleRecommendReqDTO(
    val Category: VideoCategoryType,
    val PageSize: Int,
    val PageNum: Int
)
