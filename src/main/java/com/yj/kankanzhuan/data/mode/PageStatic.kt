/*
 * Response status plus a list of static page entries typed by InitMode's nested bean.
 */
package com.yj.kankanzhuan.data.mode

import com.melnerex.desktop.data.mode.InitMode

class PageStatic {

    var code: String? = null
    var msg: String? = null
    var reqId: String? = null
    var rspTime: String? = null
    var isIsSuccess: Boolean = false
    var busParam: List<InitMode.BusParamBean.AppStaticPageBean>? = null

}
