package com.melnerex.universal.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * An MVP fragment: shows [getLayoutId], then [initView], where the fragment makes its presenter
 * and attaches itself; the presenter is detached when the fragment is destroyed.
 */
abstract class BaseMvpFragment<P : BasePresenter<*>> : BaseFragment(), BaseView {

    lateinit var mPresenter: P

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, not once per fragment.
        initView()
    }

    override fun onDestroy() {
        // The presenter stays attached between onDestroyView and onDestroy, while the fragment has
        // no view.
        if (::mPresenter.isInitialized && mPresenter.isViewAttached()) mPresenter.detachView()
        super.onDestroy()
    }
}
