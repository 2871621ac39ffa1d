package com.melnerex.desktop.webview

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * The X5 web view the layouts name (activity/fragment general pages, article detail); it is a plain
 * X5 WebView, which runs on the system web view while no X5 core is installed.
 */
class TbsWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
