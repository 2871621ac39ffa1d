package news.client.models

import news.client.enums.NewsCategoryType

/**
 * IsShow is a plain flag; Display may be null for a category.
 */
data class NewsArticleCategoryDTO(
    val Key: NewsCategoryType,
    val Display: String?,
    val IsShow: Boolean
)
