package news.client.models

import news.client.enums.NewsCategoryType

/**
 * Paged list request; LastRefreshDate can be null when there is no earlier refresh.
 */
data class GetNewArticleRowsReqDTO(public val PageNum:Int,
                                   public val PageSize:Int,
                                   public val Category:NewsCategoryType,
                                   public val LastRefreshDate:String?,
                                   public val RefreshTime:Int)
