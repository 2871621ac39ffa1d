/*
 * Shows payment records in two tabbed pages, cash and the app's coin, in a ViewPager linked to a
 * TabLayout. initView leaves at once when DataManager reports no login. Otherwise it builds the
 * pager adapter, links the tabs, spaces the first two tabs apart and binds two Category entries.
 * The order of those entries matches the tab positions the selection listener checks. onResume
 * checks userId each time the screen returns to the foreground and opens LoginActivity when it is
 * 0.
 */
package com.melnerex.desktop.mvp.view.activity

import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.melnerex.desktop.R
import com.melnerex.desktop.adapter.ViewPagerAdapter
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.mode.Category
import com.melnerex.desktop.mvp.contract.activity.BalanceOfPaymentsRecordsContract
import com.melnerex.desktop.mvp.presenter.activity.BalanceOfPaymentsRecordsPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.manager.ActivityStackManager
import kotlinx.android.synthetic.main.activity_balance_of_payments_records.*
import org.jetbrains.anko.dip

/**
 * 收支记录
 */
@Route(path = "/view/activity/balance_record")
class BalanceOfPaymentsRecordsActivity : BaseMvpActivity<BalanceOfPaymentsRecordsPresenter>(), BalanceOfPaymentsRecordsContract.View {

    /**
     * Nullable because it is built in initView; it stays null when initView finishes early for a
     * user who is not logged in.
     */
    private var adapter: ViewPagerAdapter? = null

    override fun initView() {
        MixUtils.autoSetStatusBar(ll_container)
        setToolbarTitle("收支记录")

        // Returning right after finish skips the rest of setup, so no adapter or tabs are built
        // for a user who is not logged in.
        if (!DataManager.isLogin()) {
            finish()
            return
        }

        adapter = ViewPagerAdapter(supportFragmentManager)
        view_pager.adapter = adapter
        // setMargin is called before any tab exists. Its body is posted, so it runs after initView
        // returns, by which time setupWithViewPager and bindData have run.
        setMargin()

        st_tab.setupWithViewPager(view_pager)
        st_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the first bound Category, the cash page. Every other position, and
                // a null tab, reports the coin click.
                when (tab?.position) {
                    0 -> {
                        mock("clickCash")
                    }
                    else -> {
                        mock("clickGoldCoin")
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        val list = ArrayList<Category>()
        list.add(Category("2", "现金记录"))
        // The label is the coin_name string resource followed by a fixed suffix.
        list.add(Category("1", "${resources.getString(R.string.coin_name)}记录"))

        adapter!!.bindData(list)

        if (DataManager.userId == 0L) return
    }

    private fun setMargin() {
        st_tab.post {
            try {
                // The TabLayout's first child is taken as the strip holding the tab views; the
                // cast expects it to be a LinearLayout.
                val mTabStrip = st_tab.getChildAt(0) as LinearLayout
                // dip turns 2.5 dp into pixels. Tab 0 gets it as a right margin and tab 1 as a
                // left margin, which leaves 5 dp between them; tabs after index 1 keep their
                // layout params.
                val margin = dip(2.5f)
                for (i in 0 until mTabStrip.childCount) {
                    val tabView = mTabStrip.getChildAt(i)

                    var layoutParams = tabView.layoutParams as LinearLayout.LayoutParams

                    if (i == 0) {
                        layoutParams.rightMargin = margin
                    } else if (i == 1) {
                        layoutParams.leftMargin = margin

                    }
                    // Assigning layoutParams back to the view makes it re-measure with the new
                    // margins.
                    tabView.layoutParams = layoutParams
                    tabView.invalidate()
                }
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this check runs on every resume, a userId of 0 sends the user to the login
        // screen and closes this one.
        if (DataManager.userId == 0L) {
            ActivityStackManager.startActivity(LoginActivity::class.java)
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_balance_of_payments_records
}
