/*
 * A request-logging hook for the url, body and sign whose body is empty.
 */
package com.melnerex.desktop.data

internal object InitPrinotixSdkRequestLogger : (String, String, String) -> Unit {
    override fun invoke(url: String, body: String, sign: String) {
    }
}
