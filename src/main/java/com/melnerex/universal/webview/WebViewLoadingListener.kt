/*
 * Callback with three hooks: load start, load end with success flag, Float progress.
 */
package com.melnerex.universal.webview

interface WebViewLoadingListener {
    fun onLoadStart()
    fun onLoadEnd(isSuccess:Boolean)
    fun onLoading(progress:Float)
}
