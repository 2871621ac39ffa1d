package news.client.models

import com.google.gson.annotations.SerializedName

import news.client.enums.VideoCategoryType

/**
 * 小视频分类数据
 *
 */
data class VideoArticleCategoryDTO(
    @SerializedName("Key") val key: VideoCategoryType,
    @SerializedName("Display") val display: String?,
    @SerializedName("IsShow") val isShow : Boolean
)
