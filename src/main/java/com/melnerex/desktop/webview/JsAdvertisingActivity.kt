/*
 * Loads the url extra in the web view and lets the connector report page loading back through the
 * listener methods here, which show, advance and hide the progress bar; back goes through page
 * history first.
 */
package com.melnerex.desktop.webview

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.melnerex.desktop.R
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.webview.WebViewLoadingListener

/**
 * The H5 advertising page (FirstAdItem's H5 ads): opens the "url" extra in an X5 web view with scripts on.
 * Back steps through the page's history first; the close button leaves at once.
 */
class JsAdvertisingActivity : AppCompatActivity(), WebViewLoadingListener {

    /**
     * These lazy lookups only work once setContentView has run in onCreate.
     */
    private val webView: TbsWebView by lazy { findViewById<TbsWebView>(R.id.web_view) }
    private val progressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.progress_bar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tbs_general_web_view)
        val url = intent.getStringExtra("url")
        // A missing or empty url closes the screen before any view is wired or any page loaded.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        MixUtils.autoSetStatusBar(findViewById(R.id.ll_container))
        TbsWebViewConnector.connect(webView, this)
        findViewById<View>(R.id.tv_close).setOnClickListener { finish() }
        findViewById<View>(R.id.img_btn_refresh).setOnClickListener { webView.reload() }
        webView.loadUrl(url)
    }

    override fun onLoadStart() {
        progressBar.visibility = View.VISIBLE
    }

    override fun onLoading(progress: Float) {
        progressBar.progress = progress.toInt()
        // Hides the bar at full progress even if onLoadEnd has not come yet.
        if (progress >= 100f) progressBar.visibility = View.GONE
    }

    override fun onLoadEnd(isSuccess: Boolean) {
        progressBar.visibility = View.GONE
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The web view is destroyed before the activity runs its own teardown.
        webView.destroy()
        super.onDestroy()
    }
}
