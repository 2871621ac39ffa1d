/*
 * Holds one banner entry as Gson reads it from JSON, with each property bound to its capitalized
 * key through @SerializedName.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.PopupWindowType

/**
 * Of all the fields, only the four text fields may be null.
 */
data class BannerDTO(
    @SerializedName("Id") val id: Long,
    @SerializedName("Title") val title: String?,
    @SerializedName("ImageUrl") val imageUrl: String?,
    @SerializedName("LinkUrl") val linkUrl: String?,
    @SerializedName("OrderBy") val orderBy: Int,
    @SerializedName("Category") val category: PopupWindowType,
    @SerializedName("PathUrl") val pathUrl: String?,
)
