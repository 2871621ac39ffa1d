/*
 * Shows either a web page or a bundled HTML asset in a titled screen, driven by the intent extras
 * "url", "name" and "ad" that after() reads. WebViewConnector routes page-load callbacks to
 * onLoadStart, onLoading and onLoadEnd. These drive the progress bar and record whether the
 * current page's host matches the host of the url the screen opened with. The forJs bridge,
 * registered under "forJs", returns DataManager data only while that flag is true. With "ad", a
 * timer counts elapsed seconds until onDestroy cancels it.
 */
package com.melnerex.desktop.webview

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ProgressBar
import android.widget.TextView

import com.abase.okhttp.OhHttpClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.wj.ktutils.AnkoInternals
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.MyTitleBarActivity
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.webview.WebViewConnector
import com.melnerex.universal.webview.WebViewLoadingListener

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

@Route(path = "/ui/activity/web")
class GeneralWebViewActivity : MyTitleBarActivity(), WebViewLoadingListener {

    companion object {
        var isComeWeb = false
        var count = 0
    }

    private var timer: Timer? = null
    /** Host of the url this screen opened (its first page); forJs answers only while the page shown is on it. */
    private var openedHost: String? = null
    /**
     * Volatile because JavascriptInterface methods run on a WebView background thread, while
     * onLoadStart writes this flag on the main thread.
     */
    @Volatile private var onOpenedHost = true
    /**
     * The ad task adds one to this every second, so five seconds after scheduling it reads about
     * 5.
     */
    private var seconds: Int = 0
    var task: TimerTask = object : TimerTask() {
        override fun run() {
            seconds = seconds + 1
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_to_earn_more
    }

    override fun onLoadStart() {
        // A null url is treated as an empty string, whose host is null, so it matches only when
        // openedHost is also null.
        onOpenedHost = Uri.parse(findViewById<BaseWebView>(R.id.web_view).url ?: "").host == openedHost
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = View.VISIBLE
    }

    override fun onLoading(progress: Float) {
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        // The fractional part is dropped, so 42.9 shows as 42.
        progressBar.progress = progress.toInt()
    }

    override fun onLoadEnd(isSuccess: Boolean) {
        val webView = findViewById<BaseWebView>(R.id.web_view)
        val title = webView?.title ?: ""
        // Only these four page titles replace the title bar text; any other title leaves the text
        // set from the "name" extra.
        if (title == "低息借" || title == "轻松赚" || title == "赚多多" || title == "幸运大转盘") {
            tv_title_content.text = title
        }

        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = View.GONE
    }

    @SuppressLint("AddJavascriptInterface")
    override fun after() {
        super.after()
        tv_title_content.setTextColor(resources.getColor(R.color.textcolor))
        tv_other.setTextColor(resources.getColor(R.color.textcolor))
        iv_back_to.setImageResource(R.drawable.back_icon)
        val intent = intent
        var webview = findViewById<BaseWebView>(R.id.web_view)
        webview?.accelerate()

        if (intent.hasExtra("url")) {
            val url = intent.getStringExtra("url")
            // This is stored before any load, so onLoadStart for the first page sees it as the
            // opened host; for "rule.html" the host is null.
            openedHost = Uri.parse(url ?: "").host

            val webView = findViewById<BaseWebView>(R.id.web_view)
            WebViewConnector.connect(webView, this@GeneralWebViewActivity)
            // The bridge is added before loading so the first page can already call it.
            webView.addJavascriptInterface(forJs(), "forJs")
            if (url != null && url.startsWith("http")) {
                webview = findViewById<BaseWebView>(R.id.web_view)
                webview?.loadUrl(url)
            } else if (url == "rule.html") {
                webview = findViewById<BaseWebView>(R.id.web_view)
                // This calls the String overload defined below, which reads an asset, rather than
                // Context.getString; the page gets no base URL.
                webview?.loadDataWithBaseURL(null, getString(url), "text/html", "UTF-8", null)
            }
        }
        if (intent.hasExtra("name")) {
            tv_title_content.text = intent.getStringExtra("name")
        }

        // One name value shows the app version label. Another adds a right-hand button that opens
        // a strategy page in a new instance of this screen.
        if (intent.hasExtra("name")) {
            val extra = intent.getStringExtra("name")
            tv_title_content.text = extra
            if (extra == "关于我们") {
                findViewById<TextView>(R.id.version_name).visibility = View.VISIBLE
                findViewById<TextView>(R.id.version_name).text = MixUtils.getAppVersionName(ActivityStackManager.getApplicationContext())
            } else {
                findViewById<TextView>(R.id.version_name).visibility = View.GONE
            }
            if (extra == "赚多多") {
                tv_other.text = "攻略"
                tv_other.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mock("zhuanduoduoStrategy")
                        val page = DataManager.getStaticPage("ZhuanDuoDuoGongLue")
                        if (page != null) {
                            // Passes the page's url, name and key as extras; nothing opens if
                            // DataManager has no such page.
                            AnkoInternals.internalStartActivity(this@GeneralWebViewActivity,
                                    GeneralWebViewActivity::class.java,
                                    arrayOf("url" to page.dataUrl,
                                            "name" to page.pageName,
                                            "key" to page.pageKey))
                        }
                    }
                })
            }
        }

        if (intent.hasExtra("ad")) {
            // Cancels any earlier timer so only one schedules the task.
            if (timer != null) {
                timer?.cancel()
                timer = null
            }
            timer = Timer()
            // The first tick comes after one second, then one every second.
            timer?.schedule(task, 1000, 1000)
        }
    }

    override fun onResume() {
        super.onResume()
        if (intent.getStringExtra("name") == "赚多多") {
            // On every resume, including the first, the page's getMorProfitTaskList function is
            // called after a one-second delay, so the list reloads when returning from the
            // strategy page.
            postDelayed(1000L) {
                findViewById<BaseWebView>(R.id.web_view)?.loadUrl("javascript:getMorProfitTaskList()")
            }
        }
    }


    override fun onDestroy() {
        if (timer != null) {
            timer?.cancel()
        }
        val webView = findViewById<BaseWebView>(R.id.web_view)
        // The WebView is destroyed before super.onDestroy, stopping the page and its bridge.
        webView?.destroy()
        super.onDestroy()
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Any
     * IOException, such as a missing asset, returns "" so an empty page loads.
     */
    fun getString(name: String): String {
        val result: String
        try {
            val `is` = assets.open(name)
            val length = `is`.available()
            val buffer = ByteArray(length)
            `is`.read(buffer)
            `is`.close()
            result = String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }

        return result
    }

    /**
     * Each method returns "" while the shown page is off the opened host, so pages from other
     * hosts reached by navigation get no data.
     */
    inner class forJs {
        @JavascriptInterface
        fun getBaseReq(): String {
            if (!onOpenedHost) return ""
            // Returns the JSON entry of the base request data built by DataManager.initData.
            return DataManager.initData(null).get(OhHttpClient.JSONTYE)
        }

        @JavascriptInterface
        fun getUserBaseInfo(): String {
            if (!onOpenedHost) return ""
            return JSON.toJSONString(DataManager.userBaseInfo)
        }

        @JavascriptInterface
        fun getUserAccountInfo(): String {
            if (!onOpenedHost) return ""
            return JSON.toJSONString(DataManager.userAccountInfo)
        }
    }
}
