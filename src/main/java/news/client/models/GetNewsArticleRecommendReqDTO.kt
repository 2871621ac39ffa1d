/*
 * Holds a news category plus page size and page number, which Gson writes under capitalized JSON
 * keys.
 */
package news.client.models

import com.google.gson.annotations.SerializedName

import news.client.enums.NewsCategoryType

data class GetNewsArticleRecommendReqDTO(
    @SerializedName("Category") val category: NewsCategoryType,
    @SerializedName("PageSize") val pageSize: Int,
    @SerializedName("PageNum") val pageNum: Int
)
