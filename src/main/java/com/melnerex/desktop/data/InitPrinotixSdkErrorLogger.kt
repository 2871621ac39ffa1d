/*
 * An error-logging hook that takes the url, body, sign and exception and does nothing with them.
 */
package com.melnerex.desktop.data

internal object InitPrinotixSdkErrorLogger : (String, String, String, Exception) -> Unit {
    override fun invoke(url: String, body: String, sign: String, ex: Exception) {
    }
}
