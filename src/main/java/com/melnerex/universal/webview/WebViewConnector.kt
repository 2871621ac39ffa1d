/*
 * Wires a WebView to an optional WebViewLoadingListener. The factory methods build a connector,
 * apply WebViewSettings, then install a chrome client that forwards progress and a view client
 * that reports load start, finish and error. Link navigation goes through
 * shouldOverrideUrlLoading: a caller-set hook wins. Otherwise http(s) URLs load in the same view
 * and other schemes go to the top activity as an ACTION_VIEW intent. The hook is the only shared
 * state and is read on every navigation, so it may be set after connect returns.
 */
package com.melnerex.universal.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melnerex.universal.manager.ActivityStackManager

class WebViewConnector private constructor() {

    companion object {
        /**
         * The connector is returned so callers can set shouldOverrideUrlLoading afterwards; with a
         * null listener every load callback does nothing.
         */
        fun connect(webView: WebView, loadingListener:WebViewLoadingListener? = null):WebViewConnector {
            val webViewConnector = WebViewConnector()
            webViewConnector.connect(webView, loadingListener)
            return webViewConnector
        }
        /**
         * Behaves like connect with no listener, so only the settings and URL routing take effect.
         */
        fun init(webView: WebView): WebViewConnector {
            val webViewConnector = WebViewConnector()
            webViewConnector.init(webView)
            return webViewConnector
        }
    }

    private fun init(webView: WebView) {
        connect(webView)
    }

    private fun connect(webView: WebView, loadingListener:WebViewLoadingListener? = null) {
        initSettings(webView)
        setChromeClient(webView, loadingListener)
        setViewClient(webView, loadingListener)
    }

    private fun setChromeClient(webView: WebView, loadingListener:WebViewLoadingListener?) {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress arrives as an int percentage and is only converted, not scaled, so 50
                // becomes 50.0f.
                loadingListener?.onLoading(newProgress.toFloat())
            }
        }
    }

    var shouldOverrideUrlLoading: ((WebView?, String?)->Boolean)? = null
    private fun setViewClient(webView: WebView, loadingListener:WebViewLoadingListener?) {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?,url: String?,favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadingListener?.onLoadStart()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Success is reported on every finish; false comes only from onReceivedError.
                loadingListener?.onLoadEnd(true)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书校验失败时拒绝加载
                handler?.cancel()
            }

            // This overload fires for subresources as well as the main page, so one failed
            // resource reports false.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                loadingListener?.onLoadEnd(false)
            }
            // Returning true tells WebView this client handled the URL itself, and every path
            // below returns true.
            override fun shouldOverrideUrlLoading(view:WebView?, url: String?):Boolean {
                if (shouldOverrideUrlLoading != null){
                    return shouldOverrideUrlLoading!!.invoke(view, url)
                }
                url!!
                // A URL with the fixed prefix that ends in "end" and contains "&" and "to=" is
                // consumed without navigating. For example, "...?a=1&to=xyz&end" splits into parts
                // whose second, "to=xyz", yields "xyz", whatever that part's key is.
                if (url.startsWith("http://www.prinotix.com") && url.endsWith("end")) {
                    if (url.contains("&") && url.contains("to=")) {
                        val params = url.split("&")
                        if (params.isNotEmpty()) {
                            val keyValue = params[1].split("=")
                            if (keyValue.isNotEmpty()) {
                                val link = keyValue[1]

                            }
                        }
                        return true
                    }
                }
                // "http" also matches https, and the URL is loaded explicitly because true is
                // returned.
                if (url.startsWith("http")) {
                    view!!.loadUrl(url)
                }else {
                    try {
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // NEW_TASK plus SINGLE_TOP reuses a matching activity already on top
                        // instead of stacking a copy.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        ActivityStackManager.getTopActivity()!!.startActivity(intent)
                    }catch (e: Exception) {
                    }
                }
                return true;
            }
        }
    }

    private fun initSettings(webView:WebView) {
        // Runs before the clients are attached, following connect's order.
        WebViewSettings.set(webView)
    }
}
