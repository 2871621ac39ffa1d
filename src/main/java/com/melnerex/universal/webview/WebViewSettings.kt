/*
 * Writes one fixed set of options onto the given WebView's own settings object, enabling scripts,
 * storage and file access and fitting pages to the viewport in single-column layout.
 */
package com.melnerex.universal.webview

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView

object WebViewSettings {
    @SuppressLint("SetJavaScriptEnabled")
    fun set(webView:WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // App cache files are kept under the app's cache directory.
            setAppCachePath(webView.context.cacheDir.absolutePath)
            allowFileAccess = true
            setAppCacheEnabled(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            databaseEnabled = true
            setLoadWithOverviewMode( true)
            loadsImagesAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            cacheMode = WebSettings.LOAD_NO_CACHE;
        }
    }
}
