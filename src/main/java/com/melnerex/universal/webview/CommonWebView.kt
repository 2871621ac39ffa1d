/*
 * Lets several WebViewClient and WebChromeClient objects observe one WebView at once, where the
 * platform view accepts only one of each. The constructor installs two private forwarding clients
 * on the view a single time. After that, the public setters only change which object inside a
 * forwarder acts as primary, and addClient/removeClient manage extra listeners. On every callback
 * a forwarder first calls each listener in insertion order and discards what they return, then
 * calls the primary, whose answer goes back to WebView. Listener lists are copy-on-write, so they
 * can be changed while a callback is running.
 */
package com.melnerex.universal.webview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The class is open, but both setter overrides are final. A subclass therefore cannot bring back
 * the plain WebView behaviour that would unhook the forwarders.
 */
open class CommonWebView : WebView {

    /**
     * Created once per view and handed to WebView in the constructor. It stays installed for the
     * view's whole life, so every chrome callback passes through it, even after
     * clearWebChromeClient.
     */
    private val chromeClient: ChromeClientWrapper = ChromeClientWrapper()

    /**
     * Counterpart of chromeClient for page and navigation callbacks. It is never replaced; only
     * its primary and listener list change.
     */
    private val viewClient: ViewClientWrapper = ViewClientWrapper()

    /**
     * Both shorter constructors delegate here, so the forwarders are installed whichever
     * constructor layout inflation or code picks.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        // super is required. The overridden setters below only store a primary inside the
        // forwarder. Calling them here would make each forwarder its own primary, and WebView
        // would never receive it.
        super.setWebChromeClient(chromeClient)
        super.setWebViewClient(viewClient)

    }

    /**
     * Chains through the two-argument constructor, which passes 0 for defStyleAttr, so no theme
     * attribute supplies default styling.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)


    /**
     * Adds a listener without touching the primary. A second add of the same object is ignored
     * because the forwarder checks contains, which uses equals.
     */
    fun addClient(webChromeClient: WebChromeClient) {
        chromeClient.addClient(webChromeClient)
    }

    /**
     * The listener gets every WebViewClient callback, but its return values, such as a true from
     * shouldOverrideUrlLoading, are never passed to WebView.
     */
    fun addClient(webViewClient: WebViewClient) {
        viewClient.addClient(webViewClient)
    }

    /**
     * Removes only from the listener list. If the object is the current primary, it keeps
     * receiving callbacks until setWebViewClient or clearWebViewClient replaces it.
     */
    fun removeClient(webViewClient: WebViewClient) {
        viewClient.remove(webViewClient)
    }

    /**
     * Like the WebViewClient overload, this never affects the primary chrome client.
     */
    fun removeClient(webChromeClient: WebChromeClient) {
        chromeClient.remove(webChromeClient)
    }

    // The previous primary client keeps receiving callbacks as an additional listener.
    final override fun setWebViewClient(client: WebViewClient) {
        // Example: set(A), then set(B) leaves primary B and listeners [A]; set(C) then gives
        // primary C and listeners [A, B]. Calling set(B) while B is primary also puts B in the
        // list, so B is then called twice per event.
        if (viewClient.webViewClient != null) {
            viewClient.addClient(viewClient.webViewClient!!)
        }

        viewClient.webViewClient = client
    }

    // The previous primary client keeps receiving callbacks as an additional listener.
    final override fun setWebChromeClient(client: WebChromeClient) {
        // Same demotion as setWebViewClient. A demoted chrome client can no longer answer
        // onJsAlert, onCreateWindow or onShowFileChooser, because only the primary's Boolean is
        // returned.
        if (chromeClient.chromeClient != null) {
            chromeClient.addClient(chromeClient.chromeClient!!)
        }

        chromeClient.chromeClient = client
    }

    /**
     * Drops both the primary and all listeners. The forwarder stays installed on WebView, so
     * callbacks then reach only WebViewClient's own defaults.
     */
    fun clearWebViewClient() {
        viewClient.clear()
    }

    /**
     * Chrome counterpart. Afterwards every chrome callback runs only the WebChromeClient base
     * behaviour.
     */
    fun clearWebChromeClient() {
        chromeClient.clear()
    }

    // Forwards every callback to all added clients; the result comes from the primary client, or the default.
    private class ViewClientWrapper : WebViewClient() {

        /**
         * Primary client, kept apart from the listener list and called after all listeners. Null
         * makes each callback fall back to the WebViewClient superclass.
         */
        var webViewClient: WebViewClient? = null

        /**
         * CopyOnWriteArrayList makes each for-loop iterate over a snapshot. A listener can add or
         * remove clients during a callback without ConcurrentModificationException, and the change
         * takes effect from the next callback.
         */
        private val clients: MutableList<WebViewClient> = CopyOnWriteArrayList()

        internal fun addClient(client: WebViewClient) {

            // equals defaults to identity, so two distinct instances of the same listener class
            // are both kept.
            if (clients.contains(client)) {
                return
            }

            clients.add(client)

        }

        /**
         * Removing an absent client does nothing; the Boolean from the list's remove is ignored.
         */
        internal fun remove(client: WebViewClient) {
            clients.remove(client)
        }

        /**
         * After this, the forwarder behaves as a plain WebViewClient. A callback already looping
         * over an old snapshot still reaches the listeners it captured.
         */
        internal fun clear() {
            this.webViewClient = null

            clients.clear()
        }

        /**
         * Listeners are notified before the primary, so the primary's work for a finished page
         * runs after theirs.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            for (client in clients) {
                client.onPageFinished(view, url)
            }

            // The elvis reaches super only when webViewClient is null. A safe call on a non-null
            // primary yields Unit, which is never null.
            webViewClient?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
        }

        /**
         * Listener responses are thrown away. For example, if a listener returns a stub response
         * and the primary returns null, the request still goes through super, whose default is
         * null, so WebView loads it normally.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            for (client in clients) {
                client.shouldInterceptRequest(view, url)
            }

            var response: WebResourceResponse? = null

            if (webViewClient != null) {
                response = webViewClient!!.shouldInterceptRequest(view, url)
            }

            // A null from the primary also falls back to super, not only a missing primary. The
            // plain if/else callbacks below do not do this.
            return if (response != null) response else super.shouldInterceptRequest(view, url)
        }

        /**
         * The primary's response, including null, is returned as it is; any response a listener
         * builds is ignored.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            for (client in clients) {
                client.shouldInterceptRequest(view, request)
            }

            var response: WebResourceResponse? = null

            if (webViewClient != null) {
                response = webViewClient!!.shouldInterceptRequest(view, request)
            }

            return response
        }

        /**
         * A listener returning true does not claim the key event. Only the primary's answer, or
         * the default, decides whether WebView handles it.
         */
        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            for (client in clients) {
                client.shouldOverrideKeyEvent(view, event)
            }

            return if (webViewClient != null) {
                webViewClient!!.shouldOverrideKeyEvent(view, event)
            } else super.shouldOverrideKeyEvent(view, event)
        }

        @RequiresApi(Build.VERSION_CODES.O_MR1)
        override fun onSafeBrowsingHit(
            view: WebView?,
            request: WebResourceRequest?,
            threatType: Int,
            callback: SafeBrowsingResponse?
        ) {
            // Each listener and then the primary receive the same SafeBrowsingResponse, so any of
            // them can act on it before the next one runs.
            for (client in clients) {
                client.onSafeBrowsingHit(view, request, threatType, callback)
            }

            if (webViewClient != null) {
                webViewClient!!.onSafeBrowsingHit(view, request, threatType, callback)
            } else super.onSafeBrowsingHit(view, request, threatType, callback)
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            for (client in clients) {
                client.doUpdateVisitedHistory(view, url, isReload)
            }

            if (webViewClient != null) {
                webViewClient!!.doUpdateVisitedHistory(view, url, isReload)
            } else super.doUpdateVisitedHistory(view, url, isReload)
        }

        /**
         * This overload and the WebResourceRequest one below are forwarded separately. Each one
         * reaches listeners only when WebView invokes that particular overload.
         */
        override fun onReceivedError(
            view: WebView?, errorCode: Int, description: String?, failingUrl: String?
        ) {
            for (client in clients) {
                client.onReceivedError(view, errorCode, description, failingUrl)
            }

            if (webViewClient != null) {
                webViewClient!!.onReceivedError(view, errorCode, description, failingUrl)
            } else super.onReceivedError(view, errorCode, description, failingUrl)
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            for (client in clients) {
                client.onReceivedError(view, request, error)
            }

            if (webViewClient != null) {
                webViewClient!!.onReceivedError(view, request, error)
            }
        }

        /**
         * The primary's Boolean alone tells WebView whether the crashed renderer was handled. A
         * listener that cleans up and returns true does not change that answer.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            for (client in clients) {
                client.onRenderProcessGone(view, detail)
            }

            return if (webViewClient != null) {
                webViewClient!!.onRenderProcessGone(view, detail)
            } else super.onRenderProcessGone(view, detail)
        }

        override fun onReceivedLoginRequest(
            view: WebView?, realm: String?, account: String?, args: String?
        ) {
            for (client in clients) {
                client.onReceivedLoginRequest(view, realm, account, args)
            }

            if (webViewClient != null) {
                webViewClient!!.onReceivedLoginRequest(view, realm, account, args)
            } else super.onReceivedLoginRequest(view, realm, account, args)
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedHttpError(
            view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
        ) {
            for (client in clients) {
                client.onReceivedHttpError(view, request, errorResponse)
            }

            if (webViewClient != null) {
                webViewClient!!.onReceivedHttpError(view, request, errorResponse)
            } else super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            for (client in clients) {
                client.onPageStarted(view, url, favicon)
            }

            if (webViewClient != null) {
                webViewClient!!.onPageStarted(view, url, favicon)
            } else super.onPageStarted(view, url, favicon)
        }

        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            for (client in clients) {
                client.onScaleChanged(view, oldScale, newScale)
            }

            if (webViewClient != null) {
                webViewClient!!.onScaleChanged(view, oldScale, newScale)
            } else super.onScaleChanged(view, oldScale, newScale)
        }

        /**
         * Example: a listener returns true and the primary returns false, so the result is false
         * and WebView loads the URL itself. Listeners can observe navigation but cannot cancel it.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            for (client in clients) {
                client.shouldOverrideUrlLoading(view, url)
            }

            return if (webViewClient != null) {
                webViewClient!!.shouldOverrideUrlLoading(view, url)
            } else super.shouldOverrideUrlLoading(view, url)
        }

        /**
         * With no primary, this overload returns false directly, so WebView loads the request.
         */
        @RequiresApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            for (client in clients) {
                client.shouldOverrideUrlLoading(view, request)
            }

            return if (webViewClient != null) {
                webViewClient!!.shouldOverrideUrlLoading(view, request)
            } else false
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            for (client in clients) {
                client.onPageCommitVisible(view, url)
            }

            if (webViewClient != null) {
                webViewClient!!.onPageCommitVisible(view, url)
            } else super.onPageCommitVisible(view, url)
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            for (client in clients) {
                client.onUnhandledKeyEvent(view, event)
            }

            if (webViewClient != null) {
                webViewClient!!.onUnhandledKeyEvent(view, event)
            } else super.onUnhandledKeyEvent(view, event)
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedClientCertRequest(
            view: WebView?, request: ClientCertRequest?
        ) {
            for (client in clients) {
                client.onReceivedClientCertRequest(view, request)
            }

            if (webViewClient != null) {
                webViewClient!!.onReceivedClientCertRequest(view, request)
            } else super.onReceivedClientCertRequest(view, request)
        }

        /**
         * The HttpAuthHandler is shared, so a listener can answer the request before the primary
         * is called.
         */
        override fun onReceivedHttpAuthRequest(
            view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?
        ) {
            for (client in clients) {
                client.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            if (webViewClient != null) {
                webViewClient!!.onReceivedHttpAuthRequest(view, handler, host, realm)
            } else super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        /**
         * Same shared-handler pattern. Every listener receives the SslErrorHandler first, then the
         * primary or the superclass receives it.
         */
        override fun onReceivedSslError(
            view: WebView?, handler: SslErrorHandler?, error: SslError?
        ) {
            for (client in clients) {
                client.onReceivedSslError(view, handler, error)
            }

            if (webViewClient != null) {
                webViewClient!!.onReceivedSslError(view, handler, error)
            } else super.onReceivedSslError(view, handler, error)
        }

        /**
         * Both Message objects are passed to every receiver unchanged, so any of them may send
         * cancelMsg or continueMsg.
         */
        override fun onTooManyRedirects(
            view: WebView?, cancelMsg: Message?, continueMsg: Message?
        ) {
            for (client in clients) {
                client.onTooManyRedirects(view, cancelMsg, continueMsg)
            }

            if (webViewClient != null) {
                webViewClient!!.onTooManyRedirects(view, cancelMsg, continueMsg)
            } else super.onTooManyRedirects(view, cancelMsg, continueMsg)
        }

        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            for (client in clients) {
                client.onFormResubmission(view, dontResend, resend)
            }

            if (webViewClient != null) {
                webViewClient!!.onFormResubmission(view, dontResend, resend)
            } else super.onFormResubmission(view, dontResend, resend)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            for (client in clients) {
                client.onLoadResource(view, url)
            }

            if (webViewClient != null) {
                webViewClient!!.onLoadResource(view, url)
            } else super.onLoadResource(view, url)
        }

    }

    // Forwards every callback to all added clients; the result comes from the primary client, or the default.
    private class ChromeClientWrapper : WebChromeClient() {

        /**
         * Primary chrome client. Its Boolean results decide whether WebView shows its own dialogs
         * or windows. Null means the WebChromeClient defaults apply.
         */
        var chromeClient: WebChromeClient? = null

        /**
         * Snapshot-iterated listener list, as in ViewClientWrapper, so callbacks may change it
         * safely from the iteration's point of view.
         */
        private val clients: MutableList<WebChromeClient> = CopyOnWriteArrayList()

        /**
         * Duplicates by equals are skipped, so an object added twice is still called once as a
         * listener.
         */
        internal fun addClient(client: WebChromeClient) {
            if (clients.contains(client)) {
                return
            }

            clients.add(client)
        }

        internal fun remove(client: WebChromeClient) {
            clients.remove(client)
        }

        /**
         * After clearing, the forwarder still answers every chrome callback, now with base
         * defaults only.
         */
        internal fun clear() {
            chromeClient = null;

            clients.clear()
        }

        override fun onRequestFocus(view: WebView?) {
            for (client in clients) {
                client.onRequestFocus(view)
            }

            if (chromeClient != null) {
                chromeClient!!.onRequestFocus(view)
            } else super.onRequestFocus(view)
        }

        /**
         * Every listener receives the same JsResult. Only the primary's Boolean tells WebView
         * whether the app handles the dialog, so a listener returning true does not suppress
         * WebView's own alert.
         */
        override fun onJsAlert(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            for (client in clients) {
                client.onJsAlert(view, url, message, result)
            }

            return if (chromeClient != null) {
                chromeClient!!.onJsAlert(view, url, message, result)
            } else super.onJsAlert(view, url, message, result)
        }

        /**
         * As with onJsAlert, the JsPromptResult is shared and only the primary's answer reaches
         * WebView.
         */
        override fun onJsPrompt(
            view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?
        ): Boolean {
            for (client in clients) {
                client.onJsPrompt(view, url, message, defaultValue, result)
            }

            return if (chromeClient != null) {
                chromeClient!!.onJsPrompt(view, url, message, defaultValue, result)
            } else super.onJsPrompt(view, url, message, defaultValue, result)
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            for (client in clients) {
                client.onShowCustomView(view, callback)
            }

            if (chromeClient != null) {
                chromeClient!!.onShowCustomView(view, callback)
            } else super.onShowCustomView(view, callback)
        }

        override fun onShowCustomView(
            view: View?, requestedOrientation: Int, callback: CustomViewCallback?
        ) {
            for (client in clients) {
                client.onShowCustomView(view, requestedOrientation, callback)
            }

            if (chromeClient != null) {
                chromeClient!!.onShowCustomView(view, requestedOrientation, callback)
            } else super.onShowCustomView(view, requestedOrientation, callback)
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?, callback: GeolocationPermissions.Callback?
        ) {
            for (client in clients) {
                client.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            if (chromeClient != null) {
                chromeClient!!.onGeolocationPermissionsShowPrompt(origin, callback)
            } else super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        /**
         * The same PermissionRequest reaches every listener and then the primary, so any of them
         * may grant or deny it.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onPermissionRequest(request: PermissionRequest?) {
            for (client in clients) {
                client.onPermissionRequest(request)
            }

            if (chromeClient != null) {
                chromeClient!!.onPermissionRequest(request)
            } else super.onPermissionRequest(request)
        }

        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            for (client in clients) {
                client.onConsoleMessage(message, lineNumber, sourceID)
            }

            if (chromeClient != null) {
                chromeClient!!.onConsoleMessage(message, lineNumber, sourceID)
            } else super.onConsoleMessage(message, lineNumber, sourceID)
        }

        /**
         * The primary's flag is returned. Listeners that log messages do not affect what WebView
         * does with the message afterwards.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            for (client in clients) {
                client.onConsoleMessage(consoleMessage)
            }

            return if (chromeClient != null) {
                chromeClient!!.onConsoleMessage(consoleMessage)
            } else super.onConsoleMessage(consoleMessage)
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onPermissionRequestCanceled(request: PermissionRequest?) {
            for (client in clients) {
                client.onPermissionRequestCanceled(request)
            }

            if (chromeClient != null) {
                chromeClient!!.onPermissionRequestCanceled(request)
            } else super.onPermissionRequestCanceled(request)
        }

        /**
         * All receivers get the same filePathCallback. With no primary, super decides, and its
         * default result is false.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri?>?>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            for (client in clients) {
                client.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }

            return if (chromeClient != null) {
                chromeClient!!.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            } else super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }

        override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
            for (client in clients) {
                client.onReceivedTouchIconUrl(view, url, precomposed)
            }

            if (chromeClient != null) {
                chromeClient!!.onReceivedTouchIconUrl(view, url, precomposed)
            } else super.onReceivedTouchIconUrl(view, url, precomposed)
        }

        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            for (client in clients) {
                client.onReceivedIcon(view, icon)
            }

            if (chromeClient != null) {
                chromeClient!!.onReceivedIcon(view, icon)
            } else super.onReceivedIcon(view, icon)
        }

        /**
         * The same QuotaUpdater goes to each listener and then the primary, so more than one may
         * try to update the quota.
         */
        override fun onExceededDatabaseQuota(
            url: String?,
            databaseIdentifier: String?,
            quota: Long,
            estimatedDatabaseSize: Long,
            totalQuota: Long,
            quotaUpdater: WebStorage.QuotaUpdater?
        ) {
            for (client in clients) {
                client.onExceededDatabaseQuota(
                    url,
                    databaseIdentifier,
                    quota,
                    estimatedDatabaseSize,
                    totalQuota,
                    quotaUpdater
                )
            }

            if (chromeClient != null) {
                chromeClient!!.onExceededDatabaseQuota(
                    url,
                    databaseIdentifier,
                    quota,
                    estimatedDatabaseSize,
                    totalQuota,
                    quotaUpdater
                )
            } else super.onExceededDatabaseQuota(
                url,
                databaseIdentifier,
                quota,
                estimatedDatabaseSize,
                totalQuota,
                quotaUpdater
            )
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            for (client in clients) {
                client.onReceivedTitle(view, title)
            }

            if (chromeClient != null) {
                chromeClient!!.onReceivedTitle(view, title)
            } else super.onReceivedTitle(view, title)
        }

        override fun onReachedMaxAppCacheSize(
            requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater?
        ) {
            for (client in clients) {
                client.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
            }

            if (chromeClient != null) {
                chromeClient!!.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
            } else super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
        }

        /**
         * Progress is sent to listeners and the primary alike, so several indicators can follow
         * one page load.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            for (client in clients) {
                client.onProgressChanged(view, newProgress)
            }

            if (chromeClient != null) {
                chromeClient!!.onProgressChanged(view, newProgress)
            } else super.onProgressChanged(view, newProgress)
        }

        override fun onJsConfirm(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            for (client in clients) {
                client.onJsConfirm(view, url, message, result)
            }

            return if (chromeClient != null) {
                chromeClient!!.onJsConfirm(view, url, message, result)
            } else super.onJsConfirm(view, url, message, result)
        }

        override fun getVisitedHistory(callback: ValueCallback<Array<String?>?>?) {
            for (client in clients) {
                client.getVisitedHistory(callback)
            }

            if (chromeClient != null) {
                chromeClient!!.getVisitedHistory(callback)
            } else super.getVisitedHistory(callback)
        }

        /**
         * Listener getters still run, which keeps any side effects, but the views they return are
         * dropped.
         */
        override fun getVideoLoadingProgressView(): View? {
            for (client in clients) {
                client.videoLoadingProgressView
            }

            var view: View? = null

            if (chromeClient != null) {
                view = chromeClient!!.videoLoadingProgressView
            }

            // Falls back to super when the primary is missing or returns null.
            return view ?: super.getVideoLoadingProgressView()
        }

        override fun onGeolocationPermissionsHidePrompt() {
            for (client in clients) {
                client.onGeolocationPermissionsHidePrompt()
            }

            if (chromeClient != null) {
                chromeClient!!.onGeolocationPermissionsHidePrompt()
            } else super.onGeolocationPermissionsHidePrompt()
        }

        /**
         * Mirrors getVideoLoadingProgressView: a null poster from the primary also falls through
         * to super.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            for (client in clients) {
                client.defaultVideoPoster
            }

            var bitmap: Bitmap? = null

            if (chromeClient != null) {
                bitmap = chromeClient!!.defaultVideoPoster
            }

            return bitmap ?: super.getDefaultVideoPoster()
        }

        override fun onJsBeforeUnload(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            for (client in clients) {
                client.onJsBeforeUnload(view, url, message, result)
            }

            return if (chromeClient != null) {
                chromeClient!!.onJsBeforeUnload(view, url, message, result)
            } else super.onJsBeforeUnload(view, url, message, result)
        }

        override fun onHideCustomView() {
            for (client in clients) {
                client.onHideCustomView()
            }

            if (chromeClient != null) {
                chromeClient!!.onHideCustomView()
            } else super.onHideCustomView()
        }

        /**
         * resultMsg goes to every listener. Only the primary's Boolean tells WebView whether a new
         * window is coming, so a listener returning true does not change that answer.
         */
        override fun onCreateWindow(
            view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?
        ): Boolean {
            for (client in clients) {
                client.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }

            return if (chromeClient != null) {
                chromeClient!!.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            } else super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }

        override fun onCloseWindow(window: WebView?) {
            for (client in clients) {
                client.onCloseWindow(window)
            }

            if (chromeClient != null) {
                chromeClient!!.onCloseWindow(window)
            } else super.onCloseWindow(window)
        }

        /**
         * Listeners are asked but ignored. The primary, or the base default when there is no
         * primary, decides whether the script timeout is handled.
         */
        override fun onJsTimeout(): Boolean {
            for (client in clients) {
                client.onJsTimeout()
            }

            return if (chromeClient != null) {
                chromeClient!!.onJsTimeout()
            } else super.onJsTimeout()
        }

    }
}
