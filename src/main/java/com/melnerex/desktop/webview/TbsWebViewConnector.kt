/*
 * Sets an X5 web view's settings, chrome client and web client in one call; the optional listeners
 * get progress, start, finish and main-frame failure, and scrolling is forwarded only when a
 * scroll listener is given.
 */
package com.melnerex.desktop.webview

import android.content.Intent
import android.net.Uri
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.webview.OnScrollChangeListener
import com.melnerex.universal.webview.WebViewLoadingListener
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Sets up an X5 web view the way the universal WebViewConnector sets up a system one: scripts and
 * storage on, loading progress to [WebViewLoadingListener], scrolling to [OnScrollChangeListener];
 * load errors are also posted as "tbs_load_error" with their error code.
 */
object TbsWebViewConnector {

    fun connect(
        webView: WebView,
        loadingListener: WebViewLoadingListener? = null,
        scrollListener: OnScrollChangeListener? = null
    ) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        // Progress arrives as 0 to 100 and is passed on as a float.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                loadingListener?.onLoading(newProgress.toFloat())
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadingListener?.onLoadStart()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingListener?.onLoadEnd(true)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A null request counts as the main frame; failures of sub-resources such as
                // images are ignored, so they neither post an error nor end the load.
                if (request == null || request.isForMainFrame) {
                    // A missing error is posted as code 0.
                    LiveEventBus.get().with("tbs_load_error", Int::class.javaObjectType).post(error?.errorCode ?: 0)
                    loadingListener?.onLoadEnd(false)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Null, http, https and file links stay in the web view; returning false lets it
                // load them itself.
                if (url == null || url.startsWith("http") || url.startsWith("file")) {
                    return false
                }
                // Other schemes (app links) go to whatever app handles them.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    // With no top activity nothing is started, and a failure such as no app for
                    // the scheme is swallowed.
                    ActivityStackManager.getTopActivity()?.startActivity(intent)
                } catch (e: Exception) {
                }
                // True in every such case, so the web view never tries to load the custom scheme
                // itself.
                return true
            }
        }
        if (scrollListener != null) {
            // The listener goes on the view getView returns, and its four positions are passed on
            // unchanged.
            webView.view.setOnScrollChangeListener { _, l, t, oldl, oldt ->
                scrollListener.onScrollChanged(l, t, oldl, oldt)
            }
        }
    }
}
