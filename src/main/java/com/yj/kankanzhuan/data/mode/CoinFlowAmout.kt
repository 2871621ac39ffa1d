/*
 * Models one page of coin flow history with paging counters, response status fields and a list of
 * rows, each row giving an amount before and after a change plus its reason and flow type.
 */
package com.yj.kankanzhuan.data.mode

import com.google.gson.annotations.SerializedName

class CoinFlowAmout {

    var total: Int = 0
    var currentPageNum: Int = 0
    var isHasNext: Boolean = false
    var code: String? = null
    var msg: String? = null
    var rspTime: String? = null
    var isIsSuccess: Boolean = false
    /**
     * Nullable, so readers must treat a missing list apart from an empty one.
     */
    var rows: List<RowsBean>? = null

    class RowsBean {

        // Mapped to the exact key text found in the server response
        @SerializedName("AddTime 06-04 10:14:22.096 21180-22448/com.yj.kankanzhuan I/OhHttpClient: ")
        var `_$AddTime06041014220962118022448ComYjZhuanqianbangIOhHttpClient258`: String? = null
        var onPrice: Int = 0
        var afterPrice: Int = 0
        var reason: String? = null
        var flowType: String? = null
        var id: Int = 0
        var userId: Int = 0
        var appId: Int = 0
        var addTime: String? = null
    }
}
