/*
 * Holds one open-screen entry, which Gson reads from capitalized JSON keys such as "ImageUrl".
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * Title, image and link may be null, while the numbers and the flag cannot.
 */
data class OpenScreenDTO(

    @SerializedName("Id") val id: Long,

    @SerializedName("Title") val title: String?,

    @SerializedName("ImageUrl") val imageUrl: String?,

    @SerializedName("LinkUrl") val linkUrl: String?,

    @SerializedName("OrderBy") val orderBy: Int,

    @SerializedName("ShowTimes") val showTimes: Int,

    @SerializedName("IsDefault") val isDefault: Boolean,
)
