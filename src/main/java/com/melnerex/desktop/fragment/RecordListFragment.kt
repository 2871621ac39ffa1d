/*
 * Shows a paged, pull-to-refresh list of the signed-in user's flow records: gold-coin records when
 * the "cid" argument is "1" and cash records when it is "2". newInstance puts cid into the
 * arguments, and init reads it and wires up the RecyclerView, the scroll listener, the swipe
 * refresh and a local broadcast. onResume, refresh and the scroll listener all lead into getData
 * or getCashData. Those two loaders share pageNum, hasNext and isLoading, and a null record list
 * tells the next response to build a fresh adapter instead of appending rows. Each request asks
 * for 20 rows, and pageNum advances only after a successful response.
 */
package com.melnerex.desktop.fragment

import prinotix.client.models.BasePageRsp
import prinotix.client.models.UserFlowAmountListRsp
import prinotix.client.models.UserGoldCoinFlowAmountListRsp
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abase.util.AbViewUtil
import com.abase.view.weight.RecyclerSpace
import com.wj.ktutils.AnkoInternals
import com.wj.ui.base.BaseFragment
import com.melnerex.desktop.R
import com.melnerex.desktop.adapter.CoinRecordListAdapter
import com.melnerex.desktop.adapter.RecordListAdapter
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.view.activity.LoginActivity
import com.melnerex.universal.extentions.createCallback
import com.melnerex.universal.extentions.registerLocalBroadcast
import com.melnerex.universal.widget.NoDataView
import com.melnerex.universal.widget.SwipeRefreshLayoutCompat

class RecordListFragment : BaseFragment() {
    private var moneyList: ArrayList<UserFlowAmountListRsp>? = null
    private var goldCoinsList: ArrayList<UserGoldCoinFlowAmountListRsp>? = null
    private var moneyAdapter: RecordListAdapter? = null
    private var coinAdapter: CoinRecordListAdapter? = null
    /**
     * Set from the arguments in init; "1" selects gold-coin records, "2" selects cash records, and
     * any other value loads nothing.
     */
    private var cid = ""

    private var pageNum = 1
    private var hasNext = true
    /**
     * Set just before a request and cleared at the start of its callback, whether or not the
     * response succeeded, so the scroll listener cannot fire a second request while one is
     * pending.
     */
    private var isLoading = false

    override fun setContentView(): Int {
        return R.layout.fragment_record
    }

    companion object {
        /**
         * This is the only shown place that puts "cid" into the arguments, and init needs it to be
         * there.
         */
        fun newInstance(cid: String): RecordListFragment {
            val recordListFragment = RecordListFragment()
            val bundle = Bundle()
            bundle.putString("cid", cid)
            recordListFragment.arguments = bundle
            return recordListFragment
        }
    }

    override fun init() {
        // Both non-null assertions throw if the fragment was created without arguments or without
        // a "cid" string.
        cid = arguments!!.getString("cid")!!


        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .addItemDecoration(
                        RecyclerSpace(
                                AbViewUtil.dp2px(
                                        activity,
                                        14f
                                )
                        )
                )

        // Any sender of this local broadcast makes the list reload from page 1.
        registerLocalBroadcast("refreshRecordListFragment") {
            refresh()
        }
        // Load the next page once the list is scrolled close to its end
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (cid == "1") {
                    // Loading starts once the last visible position is within two of the adapter's
                    // item count; with 20 items, it starts when position 18 is visible. The !!
                    // throws if a scroll event arrives before the first response has created
                    // coinAdapter.
                    if (hasNext && !isLoading && linearLayoutManager.findLastVisibleItemPosition() >= coinAdapter?.itemCount!! - 2) {
                        getData()
                    }
                } else if (cid == "2") {
                    // Same threshold as the coin branch, but against moneyAdapter and the cash
                    // endpoint.
                    if (hasNext && !isLoading && linearLayoutManager.findLastVisibleItemPosition() >= moneyAdapter?.itemCount!! - 2) {

                        getCashData()
                    }
                }
            }

        })
        requireView().findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.setColorSchemeColors(ContextCompat.getColor(this.activity!!, R.color.subjectColor))

        requireView().findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.setOnRefreshListener {
            refresh()
        }
    }

    /**
     * Clearing the lists makes the next response replace the adapter instead of appending to it.
     * hasNext is not reset here, because the response overwrites it.
     */
    fun refresh() {
        pageNum = 1
        goldCoinsList = null
        moneyList = null
        if (cid == "1") {

            getData()
        } else if (cid == "2") {

            getCashData()
        }
    }


    private fun getData() {
        // A user id of 0 means no signed-in user, so no request is sent and isLoading stays
        // unchanged.
        if (DataManager.userId != 0L) {
            isLoading = true
            DataManager.getUserGoldCoinFlowAmountList(
                pageNum,
                20,
                createCallback<BasePageRsp<UserGoldCoinFlowAmountListRsp>> { flow ->
                    isLoading = false
                    if (flow.isSuccess && flow.rows != null) {
                        // The page counter moves forward before the rows are applied, so the next
                        // scroll asks for the following page.
                        pageNum++
                        requireView().findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.isRefreshing = false
                        hasNext = flow.hasNext
                        // A null list marks a first page after a reset: the rows are copied into a
                        // new list and a new adapter is built around it.
                        if (goldCoinsList == null) {
                            goldCoinsList = ArrayList()
                            for (row in flow.rows!!) {
                                goldCoinsList?.add(row)
                            }
                            coinAdapter = CoinRecordListAdapter(goldCoinsList!!)
                            // The adapter is attached only when this fragment shows coin records.
                            if (cid == "1") {
                                requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = coinAdapter
                            }
                            // A first page whose total is zero or below switches the NoDataView to
                            // type 5, while a failed response uses type 1.
                            if (flow.total <= 0) {
                                requireView().findViewById<NoDataView>(R.id.failView)?.setType(5)
                                requireView().findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.isRefreshing = false
                            }
                        } else {
                            flow.rows!!.forEach { row ->
                                goldCoinsList?.add(row)
                            }
                            // The rows were appended to the same list the adapter already holds.
                            // Reassigning arts and calling notifyDataSetChanged redraws the whole
                            // list.
                            coinAdapter!!.arts = goldCoinsList!!
                            coinAdapter!!.notifyDataSetChanged()
                        }
                        // When the server reports no further page, the adapter's isFinsh flag is
                        // set.
                        if (!hasNext && coinAdapter != null) {
                            coinAdapter?.isFinsh = true
                        }
                    } else {
                        requireView().findViewById<NoDataView>(R.id.failView)?.setType(1)
                    }
                })
        }

    }

    /**
     * Mirrors getData for cash records: it uses getUserFlowAmountList, moneyList and
     * RecordListAdapter, and attaches the adapter only when cid is "2".
     */
    private fun getCashData() {
        if (DataManager.userId != 0L) {
            isLoading = true
            DataManager.getUserFlowAmountList(
                pageNum,
                20,
                createCallback<BasePageRsp<UserFlowAmountListRsp>> { flow ->
                    isLoading = false
                    if (flow.isSuccess && flow.rows != null) {
                        pageNum++
                        requireView().findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.isRefreshing = false
                        hasNext = flow.hasNext
                        // On a first page, the cash rows are copied into a new list and wrapped in
                        // a new RecordListAdapter.
                        if (moneyList == null) {
                            moneyList = ArrayList()
                            for (row in flow.rows!!) {
                                moneyList?.add(row)
                            }
                            moneyAdapter = RecordListAdapter(moneyList!!)
                            if (cid == "2") {
                                requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = moneyAdapter
                            }
                            if (flow.total <= 0) {
                                requireView().findViewById<NoDataView>(R.id.failView)?.setType(5)
                                requireView().findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)?.isRefreshing = false
                            }
                        } else {
                            // On later pages, the cash rows are appended, and the adapter is
                            // pointed at the same list and fully refreshed.
                            flow.rows!!.forEach { row ->
                                moneyList?.add(row)
                            }
                            moneyAdapter!!.arts = moneyList!!
                            moneyAdapter!!.notifyDataSetChanged()
                        }
                        if (!hasNext && moneyAdapter != null) {

                            moneyAdapter?.isFinsh = true
                        }
                    } else {
                        requireView().findViewById<NoDataView>(R.id.failView)?.setType(1)
                    }
                })
        }

    }

    /**
     * With no signed-in user, this starts LoginActivity and loads nothing. Otherwise it repeats
     * refresh's reset, so every return to the fragment reloads from page 1.
     */
    override fun onResume() {
        super.onResume()
        if (DataManager.userId == 0L) {
            AnkoInternals.internalStartActivity(this.activity!!, LoginActivity::class.java, arrayOf())
        } else {
            pageNum = 1
            goldCoinsList = null
            moneyList = null
            if (cid == "1") {

                getData()
            } else if (cid == "2") {

                getCashData()
            }

        }
    }
}
