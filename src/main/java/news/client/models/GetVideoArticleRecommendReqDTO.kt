/*
 * Pairs a VideoCategoryType category with page size and page number, which Gson writes under
 * capitalized JSON keys.
 */
package news.client.models

import com.google.gson.annotations.SerializedName

import news.client.enums.VideoCategoryType

data class GetVideoArticleRecommendReqDTO(
    @SerializedName("Category") val category: VideoCategoryType,
    @SerializedName("PageSize") val pageSize: Int,
    @SerializedName("PageNum") val pageNum: Int
)
