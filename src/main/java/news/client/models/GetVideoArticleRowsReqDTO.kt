package news.client.models

import news.client.enums.VideoCategoryType

/**
 * LastRefreshDate may be null, so a request can omit any previous refresh.
 */
data class GetVideoArticleRowsReqDTO(
    val PageNum: Int,
    val PageSize: Int,
    val Category: VideoCategoryType,
    val LastRefreshDate: String?,
    val RefreshTime: Int
)
