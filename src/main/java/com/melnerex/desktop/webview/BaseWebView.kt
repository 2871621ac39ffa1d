/*
 * Sets up a WebView subclass with JavaScript, DOM storage, caching and a white background, and
 * passes page events to outside code. A private WebViewClient and the public chromeClient send
 * start, progress, finish and failure to one WebViewLoadingListener, which is set through
 * setLoadCompleteListener. Load errors also post an empty string on the "LOADERROE" bus channel.
 * Link clicks go to the shouldOverrideUrlLoading lambda when one is set; otherwise http and file
 * links load in this view and other schemes open through an ACTION_VIEW intent. destroy detaches
 * the view from its parent before tearing it down.
 */
package com.melnerex.desktop.webview

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.net.Downloader
import com.melnerex.universal.webview.CommonWebView
import com.melnerex.universal.webview.WebViewLoadingListener

class BaseWebView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CommonWebView(context, attrs, defStyleAttr) {
    /**
     * init installs this as the chrome client; the WebView reports progress from 0 to 100, which
     * is passed on as a float, so 45 becomes 45.0.
     */
    var chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (mLoadingLister != null) {
                mLoadingLister!!.onLoading(newProgress.toFloat())
            }
        }
    }
    /**
     * Read by both clients at callback time. While it is null, every load callback is skipped.
     */
    private var mLoadingLister: WebViewLoadingListener? = null
    /** 页面滚动监听器  */
    private var mOnScrollChangeListener: OnScrollChangeListener? = null

    /**
     * Uses a hardware layer on KitKat and later and a software layer below it; nothing calls it
     * automatically, so the host has to call it, as GeneralWebViewActivity does before loading.
     */
    fun accelerate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(
                    View.LAYER_TYPE_HARDWARE,
                    null)
        } else {
            setLayerType(
                    View.LAYER_TYPE_SOFTWARE,
                    null)
        }
    }

    /**
     * Declared above init, and Kotlin runs property initializers and init blocks in source order,
     * so this object already exists when init assigns it.
     */
    private var myWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (mLoadingLister != null) {
                mLoadingLister!!.onLoadStart()
            }
        }

        // Always reports true, even when onReceivedError already fired for the same load.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (mLoadingLister != null) {
                mLoadingLister!!.onLoadEnd(true)
            }
        }

        // Always returns true, which tells WebView the navigation was handled here. Any URL not
        // starting with "http" or "file" (for example "tel:123") becomes an ACTION_VIEW intent.
        // NEW_TASK lets startActivity work from a non-activity context, and any failure to launch
        // is ignored. "https" also starts with "http", so it is reloaded in this view.
        private fun handleJumpUrl(view: WebView?, url: String): Boolean {
            if (!url.startsWith("http") && !url.startsWith("file")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    context!!.startActivity(intent)
                } catch (e: Exception) {
                }
            } else {
                view?.loadUrl(url)
            }
            return true
        }

        // Older string overload; it makes the same choice as the request overload below.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (!url.isNullOrEmpty() && shouldOverrideUrlLoading == null) {
                return handleJumpUrl(view, url)
            } else {
                //处理url的函数如果已指定，则使用指定的
                return shouldOverrideUrlLoading!!(view, url)
            }
        }

        @TargetApi(21)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request or url turns into the text "null", not an empty string, so it still
            // takes the handleJumpUrl path.
            val url = request?.url.toString()
            if (!url.isNullOrEmpty() && shouldOverrideUrlLoading == null) {
                return handleJumpUrl(view, url)
            } else {
                return shouldOverrideUrlLoading!!(view, url)
            }
        }

        // Fires for subresources as well as the main page. It posts to the bus and reports failure
        // to the listener.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            LiveEventBus.get().with("LOADERROE", String::class.java).post("")
            if (mLoadingLister != null) {
                mLoadingLister!!.onLoadEnd(false)
            }
        }

        // Cancelling refuses every certificate error, so such a page does not load instead of
        // proceeding.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?,
                                        error: SslError?) {
            handler?.cancel()
        }

        // The older error overload only posts to the bus; the listener does not hear about it.
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            LiveEventBus.get().with("LOADERROE", String::class.java).post("")
        }

        // Supplies no credentials; the only action is the bus post.
        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            LiveEventBus.get().with("LOADERROE", String::class.java).post("")
        }
    }

    init {
        val webSettings = settings
        webSettings.javaScriptEnabled = true
        // 解析页面
        webSettings.useWideViewPort = true
        // Together with useWideViewPort, pages laid out for a wide viewport are zoomed out to fit
        // the screen width.
        webSettings.setLoadWithOverviewMode(true)
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        // Uses any cached copy, even an expired one, and goes to the network only when nothing is
        // cached.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        setBackgroundColor(Color.WHITE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Plain-http images and media still show on a secure page; http scripts are blocked.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Lets inputs inside the page take focus from touches.
        isFocusableInTouchMode = true
        isFocusable = true
        webViewClient = myWebViewClient
        webChromeClient = chromeClient

        //监听下载：apk 交给 Downloader 下载，其他链接交给系统处理
        setDownloadListener(object : DownloadListener {
            // The ".apk" check is case-sensitive and uses the whole URL. So "a.apk?v=2" or "A.APK"
            // goes down the system-intent path instead of to Downloader.
            override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                if (url.endsWith(".apk")) {
                    Downloader.instance.downloadApk(url)
                } else {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        context?.startActivity(intent)
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Declared after init but only read inside client callbacks, so its null default is always set
     * before any navigation. When it is set, it decides every link, and its result is returned to
     * WebView.
     */
    var shouldOverrideUrlLoading: ((WebView?, String?) -> Boolean)? = null

    fun setLoadCompleteListener(loadingLister: WebViewLoadingListener) {
        this.mLoadingLister = loadingLister
    }

    /** 设置 页面滚动监听器  */
    fun setScrollChangedListener(listener: OnScrollChangeListener) {
        this.mOnScrollChangeListener = listener
    }

    /**
     * Calls super first, then forwards the same four positions unchanged.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (this.mOnScrollChangeListener != null) {
            mOnScrollChangeListener!!.onScrollChanged(l, t, oldl, oldt)
        }
    }

    /** 页面滚动监听器接口  */
    interface OnScrollChangeListener {
        /**
         * 页面监听
         *
         * @param l 当前水平滚动位置
         * @param t 当前垂直滚动位置
         * @param oldl 之前的水平滚动位置
         * @param oldt 之前的垂直滚动位置
         */
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    /**
     * Each stage has its own try, so a failure during cleanup still reaches super.destroy().
     * Removing the view from its parent first means it is no longer in the layout when the
     * platform destroy runs.
     */
    override fun destroy() {
        try {
            val parent = parent
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
            stopLoading()
            val localSettings = settings;
            localSettings.javaScriptEnabled = false;
            clearHistory()
            clearView()
            removeAllViews()
        } catch (e: Exception) {
        }
        try {
            super.destroy()
        } catch (e: Exception) {
        }
    }
}
