package news.client.models

import news.client.enums.VideoCategoryType

/**
 * 小视频分类数据
 *
 */
data class VideoArticleCategoryDTO(
    val Key: VideoCategoryType,
    val Display: String?,
    val IsShow : Boolean
)
