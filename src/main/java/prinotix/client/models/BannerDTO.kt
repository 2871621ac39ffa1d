package prinotix.client.models

import prinotix.client.enums.PopupWindowType

/**
 * Category reuses PopupWindowType, so banners are grouped by the same values as popup windows.
 */
data class BannerDTO(
    val Id: Long,
    val Title: String?,
    val ImageUrl: String?,
    val LinkUrl: String?,
    val OrderBy: Int,
    val Category: PopupWindowType,
    val PathUrl: String?,
)
