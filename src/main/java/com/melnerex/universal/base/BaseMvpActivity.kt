package com.melnerex.universal.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melnerex.universal.R
import com.trello.navi2.NaviComponent
import com.trello.navi2.internal.NaviEmitter
import me.yokeyword.fragmentation.SupportActivity

/**
 * An MVP screen: shows [getLayoutId], then [initView], where the screen makes its presenter and
 * attaches itself; the presenter is detached when the screen is destroyed.
 */
abstract class BaseMvpActivity<P : BasePresenter<*>> private constructor(private val navi: NaviEmitter) :
    SupportActivity(), BaseView, View.OnClickListener, NaviComponent by navi {

    constructor() : this(NaviEmitter.createActivityEmitter())

    protected lateinit var mPresenter: P

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /** Screens that listen to their own views override this and call it first. */
    override fun onClick(v: View?) {}

    /** Shows [title] as the screen's title, in the layout's toolbar_title text when it has one. */
    fun setToolbarTitle(title: CharSequence) {
        setTitle(title)
        findViewById<TextView?>(R.id.toolbar_title)?.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navi.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }

    override fun onStart() {
        super.onStart()
        navi.onStart()
    }

    override fun onResume() {
        super.onResume()
        navi.onResume()
    }

    override fun onPause() {
        navi.onPause()
        super.onPause()
    }

    override fun onStop() {
        navi.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        navi.onDestroy()
        if (::mPresenter.isInitialized && mPresenter.isViewAttached()) mPresenter.detachView()
        super.onDestroy()
    }
}
