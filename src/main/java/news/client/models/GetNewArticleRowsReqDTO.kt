package news.client.models

import com.google.gson.annotations.SerializedName

import news.client.enums.NewsCategoryType

/**
 * Paged list request; lastRefreshDate can be null when there is no earlier refresh.
 */
data class GetNewArticleRowsReqDTO(@SerializedName("PageNum") public val pageNum:Int,
                                   @SerializedName("PageSize") public val pageSize:Int,
                                   @SerializedName("Category") public val category:NewsCategoryType,
                                   @SerializedName("LastRefreshDate") public val lastRefreshDate:String?,
                                   @SerializedName("RefreshTime") public val refreshTime:Int)
