package news.client.models

import com.google.gson.annotations.SerializedName

import news.client.enums.VideoCategoryType

/**
 * lastRefreshDate may be null, so a request can omit any previous refresh.
 */
data class GetVideoArticleRowsReqDTO(
    @SerializedName("PageNum") val pageNum: Int,
    @SerializedName("PageSize") val pageSize: Int,
    @SerializedName("Category") val category: VideoCategoryType,
    @SerializedName("LastRefreshDate") val lastRefreshDate: String?,
    @SerializedName("RefreshTime") val refreshTime: Int
)
