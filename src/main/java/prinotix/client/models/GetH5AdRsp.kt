/*
 * Gson-mapped ad reply with two Long ids, several String fields for text and URLs, and a
 * PopupWindowType read from the LinkCategory key. Every String field is nullable, so callers must
 * handle a missing image, link, title or remark; the ids and LinkCategory are declared non-null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.PopupWindowType

data class GetH5AdRsp(
    @SerializedName("AdvertisementId") val advertisementId: Long,
    @SerializedName("ImageUrl") val imageUrl: String?,
    @SerializedName("AdUrl") val adUrl: String?,
    @SerializedName("AdTitle") val adTitle: String?,
    @SerializedName("AdveringSpaceId") val adveringSpaceId: Long,
    @SerializedName("AdCompany") val adCompany: String?,
    @SerializedName("Remark") val remark: String?,
    @SerializedName("LinkCategory") val linkCategory: PopupWindowType,
    @SerializedName("LinkUrl") val linkUrl: String?
) {

}
