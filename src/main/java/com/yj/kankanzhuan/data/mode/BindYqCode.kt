package com.yj.kankanzhuan.data.mode

/**
 * Response to binding an invitation code. It has no payload, so only the status fields matter.
 */
class BindYqCode {
    /**
     * code : 0
     * msg : 返回成功
     * isSuccess : true
     * reqId : null
     * rspTime : 1563352772785
     */

    var code: String? = null
    var msg: String? = null
    var isIsSuccess: Boolean = false
    var reqId: String? = null
    var rspTime: String? = null
}
