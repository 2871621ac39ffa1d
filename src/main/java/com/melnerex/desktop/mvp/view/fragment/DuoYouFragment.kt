/*
 * Shows the DyAdApi SDK version and turns a set of buttons into DyAdApi navigation calls. Each
 * button id maps to a lambda in one table. initView sets the fragment as the click listener for
 * every id in that table, and onClick runs the lambda for the clicked view's id. initView also
 * attaches the presenter and initialises the SDK before any listener is registered.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.duoyou.ad.openapi.DyAdApi
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.fragment.DuoYouContract
import com.melnerex.desktop.mvp.presenter.fragment.DuoYouPresenter
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.manager.ActivityStackManager

class DuoYouFragment : BaseMvpFragment<DuoYouPresenter>(), DuoYouContract.View {
    /**
     * The keys also decide which views get click listeners, so adding an entry both registers and
     * handles a button.
     */
    private val idToClickCallbackMaps = mapOf<Int, () -> Unit>(
        Pair(R.id.start_list_all_btn) {
            DyAdApi.getDyAdApi()
                .jumpAdList(ActivityStackManager.getTopActivity(), DataManager.userId.toString(), 0)
        },
        Pair(R.id.start_list_cards_btn) {
            DyAdApi.getDyAdApi()
                .jumpAdList(ActivityStackManager.getTopActivity(), DataManager.userId.toString(), 2)
        },
        Pair(R.id.start_list_game_btn) {
            DyAdApi.getDyAdApi()
                .jumpAdList(ActivityStackManager.getTopActivity(), DataManager.userId.toString(), 1)
        },
        Pair(R.id.start_detail_btn) {
            DyAdApi.getDyAdApi()
                .jumpAdDetail(ActivityStackManager.getTopActivity(), DataManager.userId.toString(), "1500003014")
        },
        Pair(R.id.set_title_bar_btn) {
            // Runs before jumpAdList in the same click, so the colour is already set when the list
            // is opened.
            DyAdApi.getDyAdApi().setTitleBarColor(R.color.colorYellow)
            DyAdApi.getDyAdApi()
                .jumpAdList(ActivityStackManager.getTopActivity(), DataManager.userId.toString(), 0)
        },
        Pair(R.id.start_i_join_btn) {
            // Unlike the other entries, this one passes the fragment's context instead of the top
            // activity.
            DyAdApi.getDyAdApi().jumpMine(context, DataManager.userId.toString())
        },
        Pair(R.id.set_title_btn) {
            DyAdApi.getDyAdApi().setTitle("广告列表")
            DyAdApi.getDyAdApi()
                .jumpAdList(ActivityStackManager.getTopActivity(), DataManager.userId.toString(), 0)
        }
    )

    override fun getLayoutId(): Int = R.layout.fragment_duoyou

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mPresenter = DuoYouPresenter()
        mPresenter.attachView(this)
        DyAdApi.getDyAdApi().init("YOUR_DY_APP_ID", "YOUR_DY_APP_SECRET")
        // requireView throws if the fragment has no view yet, whereas the loop below silently
        // skips ids it cannot find.
        val sdkVersion = requireView().findViewById<TextView>(R.id.sdk_version_tv)
        sdkVersion.text = "SDK 当前版本：" + DyAdApi.getDyAdApi().sdkVersion
        for ((key, _) in idToClickCallbackMaps) {
            view?.findViewById<View>(key)?.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // Views whose id is not a key are ignored.
        idToClickCallbackMaps[v.id]?.invoke()
    }
}
