/*
 * Shows a paged list of system messages with pull-to-refresh, loading the next page as the list is
 * scrolled to its end, and a no-data view that also retries when tapped. initView wires the list,
 * the scroll listener and the refresh and retry handlers, then calls refreshData. refreshData arms
 * a 10-second check and calls setData, whose callback either builds a new adapter or appends rows
 * to the shared list. The fields page, isSuccess, hasNext and answered are shared by the listeners
 * and the callback: page is set to 1 before every refresh and moves forward after each non-empty
 * answer.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.MessageClassification
import prinotix.client.models.BasePageRsp
import prinotix.client.models.MessageDTO
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.abase.view.weight.RecyclerSpace
import com.alibaba.android.arouter.facade.annotation.Route
import com.melnerex.desktop.R
import com.melnerex.desktop.adapter.MessageAdapter
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.MessageBoxContract
import com.melnerex.desktop.mvp.presenter.activity.MessageBoxPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.createCallback
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.widget.NoDataView
import com.melnerex.universal.widget.SwipeRefreshLayoutCompat

@Route(path = "/view/activity/message_box")
class MessageBoxActivity : BaseMvpActivity<MessageBoxPresenter>(), MessageBoxContract.View {

    /**
     * Next page to request; when it is 1, the next non-empty answer replaces the list instead of
     * extending it.
     */
    private var page = 1
    private var nodata: NoDataView? = null
    private var list: java.util.ArrayList<MessageDTO>? = null
    var adapter: MessageAdapter? = null
    /**
     * Cleared before a scroll-triggered load and set again only by a non-empty answer, so
     * scrolling starts no second load while one is pending or after an empty page.
     */
    var isSuccess: Boolean = false
    /**
     * Taken from the last non-empty answer; once false, scrolling loads nothing more.
     */
    var hasNext: Boolean = true
    /** Set when a message request answers; the 10-second check of a refresh reads it. */
    private var answered = false
    var count = 0
    override fun initView() {
        mPresenter = MessageBoxPresenter()
        mPresenter.attachView(this)
        MixUtils.autoSetStatusBar(findViewById<LinearLayout>(R.id.ll_container))
        setToolbarTitle("消息盒子")
        // Without a login the activity closes before any list setup or request is made.
        if (!DataManager.isLogin()) {
            finish()
            return
        }
        nodata = findViewById(R.id.nomessage)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_list).layoutManager =
            linearLayoutManager
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_list).addItemDecoration(
            RecyclerSpace(12)
        )

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_list).addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val findFirstVisibleItemPosition =
                    linearLayoutManager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 when nothing is shown, so
                // pull-to-refresh is disabled then.
                findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.isEnabled =
                    findFirstVisibleItemPosition >= 0
                // Load the next page when the list is scrolled near its end
                if (hasNext && isSuccess)
                    // The next page loads when the last visible row is within two of the end, e.g.
                    // with 20 items it triggers at position 18. The adapter exists here because
                    // isSuccess is only set by the callback that creates it.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= (adapter!!.itemCount - 2)) {
                        isSuccess = false
                        setData()
                    }
            }
        })
        findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Resetting page makes the callback discard the current list and adapter.
                page = 1
                refreshData()
            }

        })
        findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.setColorSchemeColors(
            ContextCompat.getColor(this, R.color.subjectColor))
        // Tapping the no-data view shows the spinner again and reloads from the first page.
        nodata?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                page = 1
                findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.isRefreshing =
                    true
                findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.visibility =
                    View.VISIBLE
                nodata?.visibility = View.GONE
                refreshData()
            }
        })
        nodata?.visibility = View.GONE
        refreshData()

    }

    private fun refreshData() {
        answered = false
        // If no answer has arrived after 10000 ms, the spinner stops, a toast is shown and the
        // list is swapped for the no-data view. A later answer still shows the list again, because
        // its callback sets the visibilities.
        postDelayed(10000L) {
            if (!answered) {
                findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.isRefreshing =
                    false
                if (!answered) {
                    toast(getString(R.string.no_newwork_tips))
                    findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.visibility =
                        View.GONE
                    nodata?.visibility = View.VISIBLE
                }
            }
        }
        setData()
    }

    private fun setData() {
        DataManager.getMessage(
            MessageClassification.SysMessage,
            page, createCallback { it: BasePageRsp<MessageDTO> ->
                answered = true
                if (it.rows!!.isNotEmpty()) {
                    isSuccess = true
                    hasNext = it.hasNext
                    findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.isRefreshing =
                        false
                    findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.visibility =
                        View.VISIBLE
                    nodata?.visibility = View.GONE
                    // On a refresh both are dropped so the branch below builds a fresh adapter
                    // rather than appending to the old rows.
                    if (page == 1 && adapter != null) {
                        adapter = null
                        list = null
                    }
                    if (list == null) {
                        list = java.util.ArrayList()

                        it.rows?.forEach {
                            list!!.add(it)
                        }
                        adapter = MessageAdapter(list!!)
                        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_list)?.adapter =
                            adapter
                        // The total reported by the answer is checked even though rows were
                        // returned.
                        if (it.total <= 0) {
                            nodata?.setType(4)
                        }
                    } else {
                        it.rows?.forEach {
                            list!!.add(it)
                        }
                        // New rows go into the same list, and the whole list is redrawn.
                        adapter?.msgList = list!!
                        adapter?.notifyDataSetChanged()
                    }
                    if (!hasNext && adapter != null) {
                        adapter!!.isFinsh = true
                    }
                    // The page advances only after non-empty rows, e.g. an answer for page 1 makes
                    // the next scroll load request page 2.
                    page++
                } else {
                    findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.isRefreshing =
                        false
                    // An empty answer with no adapter shows the no-data view. With an adapter the
                    // shown rows stay and are only marked finished.
                    if (adapter == null) {
                        nodata?.setType(4)
                        findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.visibility =
                            View.GONE
                        nodata?.visibility = View.VISIBLE
                    }
                    if (adapter != null) {
                        adapter!!.isFinsh = true
                    }
                }
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_box
    }
}
