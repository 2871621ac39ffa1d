/*
 * Shows a list of games using the ListFragment machinery, with its data supplied by a
 * GameListPresenter. The presenter is built for the GameListType found under "KEY_TYPE" in the
 * arguments, which defaults to XianWanALL when missing. onViewCreated recolours the recycler and
 * calls GameControl.init.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnerex.client2.models.enums.GameListType
import com.melnerex.desktop.R
import com.melnerex.desktop.control.GameControl
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.module.channel.common.list.ListFragment
import com.melnerex.desktop.mvp.presenter.fragment.GameListPresenter
import com.melnerex.universal.extentions.getDrawable

class GameListFragment : ListFragment() {

    val type by lazy { (arguments?.getSerializable("KEY_TYPE") as GameListType?) ?: GameListType.XianWanALL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler).background = getDrawable(R.color.game_bg)
        GameControl.init()
    }

    override fun createControl(): ListDataControl? {
        return GameListPresenter(type, this)
    }

    override fun setNoData() {
        // The empty-state hint is replaced only for the Entrance type when GlobalSetting.bean's
        // gameListType is non-zero. The !! throws if bean is null, and super.setNoData runs in
        // every case afterwards.
        if (type == GameListType.Entrance && GlobalSetting.bean!!.gameListType != 0) {
            view?.let {
                it.findViewById<TextView>(R.id.tv_no_data_tips)?.let {
                    it.text = "你还没有游戏记录，快去试玩吧~"
                }
            }
        }
        super.setNoData()
    }

    /**
     * This always returns false for every game list type.
     */
    override fun shouldAddFlag(): Boolean {
        return false
    }
}
