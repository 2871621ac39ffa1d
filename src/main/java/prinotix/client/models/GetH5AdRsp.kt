package prinotix.client.models

import prinotix.client.enums.PopupWindowType

/**
 * Only the ids and LinkCategory are non-null, and every text and URL field may be null.
 */
data class GetH5AdRsp(
    val AdvertisementId: Long,
    val ImageUrl: String?,
    val AdUrl: String?,
    val AdTitle: String?,
    val AdveringSpaceId: Long,
    val AdCompany: String?,
    val Remark: String?,
    val LinkCategory: PopupWindowType,
    val LinkUrl: String?
) {

}
