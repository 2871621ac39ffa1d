/*
 * Holds activity, system and total message counts, each kept as text.
 */
package com.yj.kankanzhuan.data.mode

class MessageCountMode {

    var activityMessageCount: String? = null
    var systemMessageCount: String? = null
    var allMessageCount: String? = null
}
