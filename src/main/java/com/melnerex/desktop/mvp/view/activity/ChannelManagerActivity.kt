/*
 * Lets the user reorder channels and move them between a "my" list and an "other" list in a
 * three-column draggable grid, then writes both lists back when the screen closes. The injected
 * type picks the store: 1 uses ArtsPdDb, and any other value uses GamesPdDb. initView loads the
 * "0" rows as my channels and the "1" rows as other channels. It also snapshots my channels and
 * hands an ItemTouchHelper to the adapter. onDestroy saves the adapter's lists and broadcasts a
 * refresh only when my channels differ from the snapshot.
 */
package com.melnerex.desktop.mvp.view.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.yj.kankanzhuan.data.db.ArtsPdDb
import com.melnerex.desktop.R
import com.melnerex.desktop.data.db.GamesPdDb
import com.melnerex.desktop.mvp.contract.activity.ChannelManagerContract
import com.melnerex.desktop.mvp.presenter.activity.ChannelManagerPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.sendLocalBroadcast
import com.melnerex.universal.widget.draglistview.ChannelAdapter
import com.melnerex.universal.widget.draglistview.ChannelMode
import com.melnerex.universal.widget.draglistview.helper.ItemDragHelperCallback
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_channel_management.*

/**
 * 频道管理
 */
@Route(path = "/view/activity/channel_manager")
class ChannelManagerActivity : BaseMvpActivity<ChannelManagerPresenter>(), ChannelManagerContract.View {

    //旧数据
    private lateinit var oldItems: List<ChannelMode>

    private var adapter: com.melnerex.universal.widget.draglistview.ChannelAdapter? =
        null

    @Autowired(name = "type")
    @JvmField
    var type: Int = 0

    override fun initView() {

        MixUtils.autoSetStatusBar(ll_container)

        setToolbarTitle("所有分类")

        // This must run before type is read below. Until then type is still 0, which would load
        // from GamesPdDb even for an arts launch.
        ARouter.getInstance().inject(this)

        val myItems = if (type == 1) {
            ArtsPdDb.selectData("0") as java.util.ArrayList<ChannelMode>
        } else {
            GamesPdDb.selectData("0") as java.util.ArrayList<ChannelMode>
        }

        // A separate copy keeps the order at entry for the comparison in onDestroy, even if the
        // list handed to the adapter is changed later.
        oldItems = ArrayList(myItems)

        val otherItems = if (type == 1) {
            ArtsPdDb.selectData("1")
        } else {
            GamesPdDb.selectData("1")
        }

        val gridLayoutManager = GridLayoutManager(this, 3)

        channel_recycler_view.layoutManager = gridLayoutManager


        val artCallback = ItemDragHelperCallback()
        val mArtHelper = ItemTouchHelper(artCallback)
        mArtHelper.attachToRecyclerView(channel_recycler_view)


        // 初始化适配器
        adapter = ChannelAdapter(this, mArtHelper, myItems, otherItems as java.util.ArrayList<ChannelMode>, type)

        // With 3 spans, view types 1 and 3 take one cell each, so three fit in a row. Every other
        // type takes the full width of 3.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType: Int = adapter!!.getItemViewType(position)
                // 频道条目占一格，其余占满一行
                return if (viewType == 1 || viewType == 3) {
                    1
                } else {
                    3
                }
            }
        }

        channel_recycler_view.adapter = adapter
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_channel_management
    }


    override fun onDestroy() {
        // 构建频道数据
        val newItems = ArrayList<ChannelMode>()
        // My channels are stored first, then the other channels, and the combined list goes to the
        // store chosen by type.
        newItems.addAll(adapter!!.mMyChannelItems)
        newItems.addAll(adapter!!.mOtherChannelItems)
        if (type == 1) {
            ArtsPdDb.upData(newItems, true)
        } else {
            GamesPdDb.upData(newItems, true)
        }
        super.onDestroy()
        // List equality compares elements in order using ChannelMode equals. Reordering alone
        // therefore counts as a change: [A, B] against [B, A] sends the broadcast.
        if (oldItems != adapter!!.mMyChannelItems) {
            if (type == 1) {
                sendLocalBroadcast(this, "refresh_new_channel")
            } else {
                sendLocalBroadcast(this, "refresh_game_channel")
            }
        }
    }
}
