/*
 * Response envelope whose busParam payload is kept as an unparsed string.
 */
package com.yj.kankanzhuan.data.mode

class BaseMode {
    var code: String? = null
    var msg: String? = null
    var isIsSuccess: Boolean = false
    var busParam: String? = null
    var rspTime: String? = null
}
