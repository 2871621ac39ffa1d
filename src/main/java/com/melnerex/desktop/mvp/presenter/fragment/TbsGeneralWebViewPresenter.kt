/*
 * Presenter tied to the TbsGeneralWebView contract's view, with no behavior of its own.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import com.melnerex.desktop.mvp.contract.fragment.TbsGeneralWebViewContract
import com.melnerex.universal.base.BasePresenter

class TbsGeneralWebViewPresenter : BasePresenter<TbsGeneralWebViewContract.View>(), TbsGeneralWebViewContract.Presenter
