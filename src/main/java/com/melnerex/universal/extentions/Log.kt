/*
 * Debug-only logging helpers: each returns at once unless Common.isDebug is set, and otherwise
 * turns the message into text through string() and hands it to the matching Logger level.
 */
package com.melnerex.universal.extentions

import androidx.annotation.Keep
import com.melnerex.universal.logger.Logger
import com.melnerex.universal.other.Common

@Keep
fun loge(msg: Any?, throwable: Throwable? = null) {
    if (!Common.isDebug) return
    Logger.e(throwable, string(msg))
}

@Keep
fun logd(msg: Any?) {
    if (!Common.isDebug) return
    Logger.d(string(msg))
}

@Keep
fun logWtf(msg: Any?) {
    if (!Common.isDebug) return
    Logger.wtf(string(msg))
}

@Keep
fun logv(msg: Any?) {
    if (!Common.isDebug) return
    Logger.v(string(msg))
}

@Keep
fun logw(msg: Any?) {
    if (!Common.isDebug) return
    Logger.w(string(msg))
}

@Keep
fun logJson(json: Any?) {
    if (!Common.isDebug) return
    Logger.json(string(json))
}

@Keep
fun logXml(xml: Any?) {
    if (!Common.isDebug) return
    Logger.xml(string(xml))
}

/**
 * The log functions by the name Log.loge, as callers write them.
 */
object Log {
    @JvmStatic
    @JvmOverloads
    fun loge(msg: Any?, throwable: Throwable? = null) = com.melnerex.universal.extentions.loge(msg, throwable)
}
