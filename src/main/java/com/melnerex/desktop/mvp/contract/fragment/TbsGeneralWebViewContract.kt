/*
 * Declares empty Presenter and Model; View joins BaseView with the web view loading listener and
 * scroll-change listener callbacks.
 */
package com.melnerex.desktop.mvp.contract.fragment

import com.melnerex.universal.base.BaseView
import com.melnerex.universal.webview.OnScrollChangeListener
import com.melnerex.universal.webview.WebViewLoadingListener

interface TbsGeneralWebViewContract {
    interface View : BaseView, WebViewLoadingListener, OnScrollChangeListener
    interface Presenter
    interface Model
}
