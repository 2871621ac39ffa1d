package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.PopupWindowShow
import prinotix.client.enums.PopupWindowType

/** 弹窗返回 */
data class PopupWindowRsp(

    /** 弹窗区域 */
    @SerializedName("Area") val area: PopupWindowShow,

    /** 弹窗分类 */
    @SerializedName("Category") val category: PopupWindowType,

    @SerializedName("ImageUrl") val imageUrl: String?,

    @SerializedName("LinkUrl") val linkUrl: String?,

    @SerializedName("PathUrl") val pathUrl: String?,

    @SerializedName("Remark") val remark: String?,

    @SerializedName("Title") val title: String?,

)
