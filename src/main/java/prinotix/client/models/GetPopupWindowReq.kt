/*
 * Gson-mapped model whose single enum field is read and written under the JSON key
 * PopupWindowShow.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.PopupWindowShow

data class GetPopupWindowReq(
    /** 远程枚举 */
    @SerializedName("PopupWindowShow") val popupWindowShow:PopupWindowShow
)
