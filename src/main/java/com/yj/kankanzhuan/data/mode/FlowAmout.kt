/*
 * Models one page of amount flow history: paging counters, status fields with a request id, and
 * rows whose amount is a Double rather than an Int.
 */
package com.yj.kankanzhuan.data.mode

class FlowAmout {

    var total: Int = 0
    var currentPageNum: Int = 0
    var isHasNext: Boolean = false
    var code: String? = null
    var msg: String? = null
    var reqId: String? = null
    var rspTime: String? = null
    var isIsSuccess: Boolean = false
    var rows: List<RowsBean>? = null

    class RowsBean {

        var onPrice: Double = 0.toDouble()
        var reason: String? = null
        var flowType: String? = null
        var id: Int? = null
        var addTime: String? = null
        var userId: Int? = null
    }
}
