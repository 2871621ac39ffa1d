/*
 * Declares empty Presenter and Model; View combines BaseView with the web view loading listener
 * and scroll-change listener callbacks.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView
import com.melnerex.universal.webview.OnScrollChangeListener
import com.melnerex.universal.webview.WebViewLoadingListener

interface TbsGeneralWebViewContract {
    interface View : BaseView, WebViewLoadingListener, OnScrollChangeListener
    interface Presenter
    interface Model
}
