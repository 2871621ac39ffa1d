/*
 * Shows the saved articles from the local collection database in a vertical list, or an
 * empty-state view when there are none. initView sets the status bar and title and loads once
 * through getData. It then calls getData again whenever the Int 0 arrives on the "refresh_collect"
 * bus channel while the activity is alive. Tapping the empty view posts "news" on "changeRadio"
 * and closes the screen. The one adapter field is kept across reloads, and getData replaces its
 * whole contents each time.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.yj.kankanzhuan.data.db.CollectionDb
import com.yj.kankanzhuan.data.mode.CollectionRowDTO
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.contract.activity.ArticleCollectionContract
import com.melnerex.desktop.mvp.presenter.activity.ArticleCollectionPresenter
import com.melnerex.desktop.recyclerview.item.CollectItem
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper
import kotlinx.android.synthetic.main.activity_article_collection.*

/**
 * 文章收藏
 */
@Route(path = "/view/activity/collection")
class ArticleCollectionActivity : BaseMvpActivity<ArticleCollectionPresenter>(), ArticleCollectionContract.View {
    // Created once for the activity's life, so each reload swaps the adapter's items rather than
    // building a new adapter.
    val adapter = CommonAdapter()
    private var list = ArrayList<CollectionRowDTO>()
    override fun initView() {
        MixUtils.autoSetStatusBar(ll_container)
        setToolbarTitle("文章收藏")

        getData()

        collectionNoView?.setOnClickListener {
            // The event is posted before finish, so it goes out while this activity is still
            // running.
            LiveEventBus.get().with("changeRadio", String::class.java).post("news")
            finish()
        }

        // Observing with this activity as lifecycle owner ties the subscription to its lifecycle.
        // Only the value 0 triggers a reload; any other Int is ignored.
        LiveEventBus.get().with("refresh_collect", Int::class.javaObjectType).observe(this, Observer {
            if (it == 0) getData()
        })
    }

    private fun getData() {
        // The cast expects selectArts to return an ArrayList; any other list type would throw
        // ClassCastException here.
        val allCollect = CollectionDb.selectArts() as ArrayList<CollectionRowDTO>
        val item = CollectItem()
        if (allCollect.isNotEmpty()) {
            collectionNoView?.setVisibility(View.GONE)
            list_collection?.setVisibility(View.VISIBLE)
            // Every row of allCollect is wrapped with the same CollectItem instance, which is
            // passed for both item arguments.
            var wrap = BaseItemWrapper.wrap(allCollect, item, item)
            adapter.replace(wrap)
            adapter.notifyDataSetChanged()
            // The layout manager, animator and adapter are set again on every non-empty load, so
            // setAdapter rebinds the list to the same adapter.
            val layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
            list_collection?.setLayoutManager(layoutManager)
            list_collection?.setItemAnimator(DefaultItemAnimator())
            list_collection?.setAdapter(adapter)
        } else {
            // With no saved rows the list is hidden and the empty view takes its place.
            list_collection?.visibility = View.GONE
            collectionNoView?.setVisibility(View.VISIBLE)
            collectionNoView.setType(6)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_collection
    }
}
