/*
 * Shows one web page in a TbsWebView inside an MVP fragment. The URL comes from the secondary
 * constructor and survives recreation through the saved-state bundle. initView attaches the
 * presenter, styles the status and tab bars, wires the connector, exposes a JavaScript bridge and
 * then loads the page. Back presses step through the page history before falling back to the base
 * fragment.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.lifecycle.Observer

import com.melnerex.desktop.R
import com.melnerex.desktop.bridge.JavaScriptMethod
import com.melnerex.desktop.mvp.contract.fragment.TbsGeneralWebViewContract
import com.melnerex.desktop.mvp.presenter.fragment.TbsGeneralWebViewPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.webview.TbsWebView
import com.melnerex.desktop.webview.TbsWebViewConnector
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.Log

class TbsGeneralWebViewFragment() : BaseMvpFragment<TbsGeneralWebViewPresenter>(),
    TbsGeneralWebViewContract.View {
  /**
   * Null when built with the no-argument constructor and no state was saved; in that case no page
   * is loaded.
   */
  private var url: String? = null

  constructor(url: String) : this() {
    this.url = url
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Recreation goes through the no-argument constructor, so the URL is read back from the key
    // written in onSaveInstanceState.
    savedInstanceState?.let {
      url = it.getString("url")
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putString("url", url)
    super.onSaveInstanceState(outState)
  }

  override fun initView() {
    mPresenter = TbsGeneralWebViewPresenter()
    mPresenter.attachView(this)
    MixUtils.autoSetStatusBar(
      rootView = view,
      color = "#3B86FE"
    )
    MixUtils.autoSetTabBar(rootView = view)
    register()
    TbsWebViewConnector.connect(requireView().findViewById(R.id.web_view), this, this)
    requireView().findViewById<TbsWebView>(R.id.web_view)
      .addJavascriptInterface(JavaScriptMethod(), "jnsdk")
    // The bar is always hidden, and the load callbacks below are empty, so nothing shows it again.
    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    url?.let {
      requireView().findViewById<TbsWebView>(R.id.web_view)?.loadUrl(it)
    }
  }

  override fun onBackPressedSupport(): Boolean {
    // Returning true consumes the back press and keeps the fragment open.
    return if (requireView().findViewById<TbsWebView>(R.id.web_view).canGoBack()) {
      requireView().findViewById<TbsWebView>(R.id.web_view).goBack()
      true
    } else super.onBackPressedSupport()
  }

  override fun onDestroyView() {
    view?.findViewById<TbsWebView>(R.id.web_view)?.destroy()
    super.onDestroyView()
  }

  override fun onDestroy() {
    view?.findViewById<TbsWebView>(R.id.web_view)?.destroy()
    super.onDestroy()
  }

  private fun register() {
    // The observer is tied to this fragment's lifecycle, and null payloads are ignored.
    LiveEventBus.get().with("tbs_load_error", Int::class.javaObjectType).observe(this, Observer {
      if (it == null) return@Observer
      Log.loge("Tbs Load Error ：$it")
    })
  }

  override fun getLayoutId(): Int = R.layout.fragment_tbs_general_web_view

  override fun onLoadStart() {

  }

  override fun onLoading(progress: Float) {

  }

  override fun onLoadEnd(isSuccess: Boolean) {

  }

  override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {

  }
}
