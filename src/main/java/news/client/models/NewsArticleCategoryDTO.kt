package news.client.models

import com.google.gson.annotations.SerializedName

import news.client.enums.NewsCategoryType

/**
 * isShow is a plain flag; display may be null for a category.
 */
data class NewsArticleCategoryDTO(
    @SerializedName("Key") val key: NewsCategoryType,
    @SerializedName("Display") val display: String?,
    @SerializedName("IsShow") val isShow: Boolean
)
