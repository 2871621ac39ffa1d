/*
 * Holds only response status fields: code, message, time and success flag.
 */
package com.yj.kankanzhuan.data.mode

class SugBaseMode {

    var code: String? = null
    var msg: String? = null
    var rspTime: String? = null
    var isIsSuccess: Boolean = false
}
