package prinotix.client.models

import prinotix.client.enums.PopupWindowShow
import prinotix.client.enums.PopupWindowType

/** 弹窗返回 */
data class PopupWindowRsp(

    /** 弹窗区域 */
    val Area: PopupWindowShow,

    /** 弹窗分类 */
    val Category: PopupWindowType,

    val ImageUrl: String?,

    val LinkUrl: String?,

    val PathUrl: String?,

    val Remark: String?,

    val Title: String?,

)
