/*
 * Shows a paged list of withdrawal records and opens a detail screen for a tapped row. initView
 * sets up the list, the scroll listener, pull-to-refresh and the empty-state view, then requests
 * the first page. getData fetches rows for the current pageNum and either builds the list and
 * adapter or appends to them. The shared flags isSuccess and hasNext gate further loading, so a
 * scroll asks for the next page only after the previous request succeeded and the server reported
 * more rows.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.models.BasePageRsp
import prinotix.client.models.WithdrawListItemRsp
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.abase.util.AbViewUtil
import com.abase.view.weight.RecyclerSpace
import com.alibaba.android.arouter.facade.annotation.Route
import com.ad.aituo.views.interfaces.RecyerViewItemListener
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.WithdrawRecordContract
import com.melnerex.desktop.mvp.presenter.activity.WithdrawRecordPresenter
import com.melnerex.desktop.recyclerview.adapter.WithdrawRecordAdapter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.createCallback
import com.melnerex.universal.extentions.postDelayed
import kotlinx.android.synthetic.main.activity_withdraw_record.*
import org.jetbrains.anko.startActivity

@Route(path = "/view/activity/withdraw_record")
class WithdrawRecordActivity : BaseMvpActivity<WithdrawRecordPresenter>(), WithdrawRecordContract.View {

    /**
     * Null means no page has been loaded since start or since the last refresh; getData uses this
     * to choose between building and appending.
     */
    var recordList: ArrayList<WithdrawListItemRsp>? = null
    /**
     * True only from a successful response until the next request starts, so page loads never
     * overlap.
     */
    var isSuccess = false
    var withdrawalsAdapter: WithdrawRecordAdapter? = null
    /**
     * 1-based page index, advanced only after a successful response.
     */
    var pageNum = 1
    private var hasNext = true

    override fun initView() {
        MixUtils.autoSetStatusBar(ll_container)
        setToolbarTitle("提现记录")
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_list.layoutManager = linearLayoutManager
        recycler_list.addItemDecoration(RecyclerSpace(AbViewUtil.dp2px(this, 14f)))
        recycler_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (hasNext && isSuccess) {
                    val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                    // Loads ahead of the end. With 20 items, the next page is requested once
                    // position 18 becomes visible. Clearing isSuccess first stops later scroll
                    // events from firing duplicate requests.
                    if (lastVisibleItemPosition >= withdrawalsAdapter!!.itemCount - 2) {
                        isSuccess = false
                        getData()
                    }
                }
            }
        })
        swipe_refresh?.setColorSchemeColors(ContextCompat.getColor(this, R.color.subjectColor))
        swipe_refresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting recordList to null makes the next response rebuild the list and adapter
                // instead of appending to the old rows.
                pageNum = 1
                recordList = null
                getData()
            }
        })
        noDataView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                getData()
            }
        })
        getData()
    }

    private fun getData() {
        // Cleared here as well, so refresh and retry paths also block scroll-triggered loads while
        // a request is in flight.
        isSuccess = false
        // Show the empty state if no successful response arrives within 10 seconds
        postDelayed(10000) {
            if (!isSuccess) {
                noDataView?.setType(2)
            }
        }

        // Requests 20 rows per page.
        DataManager.getWithdrawList(20, pageNum, createCallback<BasePageRsp<WithdrawListItemRsp>> {
            if (it.isSuccess && it.rows != null) {
                isSuccess = true
                // Because pageNum advances only here, a failed page is retried with the same
                // number when noDataView is tapped.
                pageNum++
                //加载完成
                swipe_refresh?.isRefreshing = false
                noDataView?.visibility = View.GONE
                hasNext = it.hasNext
                if (recordList == null) {
                    recordList = arrayListOf<WithdrawListItemRsp>()
                    for (i in it.rows!!) {
                        recordList?.add(i)
                    }
                    // If the first page has no rows, no adapter is created. The total check below
                    // then shows the empty state.
                    if (recordList?.isNotEmpty()!!) {
                        withdrawalsAdapter = WithdrawRecordAdapter(recordList!!)
                        recycler_list.adapter = withdrawalsAdapter
                        withdrawalsAdapter?.onItemClickListener = (object : RecyerViewItemListener {
                            override fun click(view: View, position: Int) {
                                // Reads from recordList at click time, so positions match rows
                                // appended by later pages.
                                startActivity<WithdrawDetailActivity>("name" to "提现详情", "id" to recordList!!.get(position).id)
                            }
                        })
                    }
                    // Type 2 is the same state used for the timeout and for failed responses.
                    if (it.total <= 0) {
                        noDataView?.setType(2)
                    }
                } else {
                    for (i in it.rows!!) {
                        recordList?.add(i)
                    }
                    // Points the adapter at the grown list and redraws every row, not just the
                    // appended ones.
                    withdrawalsAdapter?.arts = recordList
                    withdrawalsAdapter?.notifyDataSetChanged()
                }
                // On the last page, the adapter is flagged via isFinsh. The scroll listener also
                // stops requesting because hasNext is false.
                if (!hasNext) {
                    withdrawalsAdapter?.isFinsh = true
                }
            } else {
                // isSuccess stays false on failure, so scrolling requests nothing more until a
                // refresh or a tap on noDataView.
                noDataView?.setType(2)
                swipe_refresh?.isRefreshing = false
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_withdraw_record
}
