/*
 * Shows a grid of daily sign-in rewards. initView injects the day count passed by ARouter and asks
 * the presenter to refresh with it. The presenter then pushes a VideoTaskGridBeans back through
 * onChanged. initVideoTaskGridLayout rebuilds the grid from that list, inflating one item per
 * bean. Each item is styled as signed-in, cash or coin, then placed at a row and column worked out
 * from its index.
 */
package com.melnerex.desktop.mvp.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.contract.activity.VideoTaskDescriptionContract
import com.melnerex.desktop.mvp.presenter.activity.VideoTaskDescriptionPresenter
import com.melnerex.desktop.mvp.view.control.GridLayoutItemControl
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_video_task_des.*
import kotlin.jvm.JvmField

@Route(path = "/view/activity/video_task_des")
class VideoTaskDescriptionActivity:BaseMvpActivity<VideoTaskDescriptionPresenter>(),VideoTaskDescriptionContract.View{
    @JvmField
    @Autowired(name = "sign_in_day_count")
    var signInDayCount:Int = 0

    /**
     * Clears any previous items first, so repeated onChanged calls replace the grid rather than
     * append to it.
     */
    private fun initVideoTaskGridLayout(gridBeans:ArrayList<VideoTaskDescriptionPresenter.VideoTaskGridBean>){
        video_task_grid_layout.removeAllViews()
        // Lists shorter than seven fit in one row with one column per bean. Longer lists wrap at
        // seven columns. For example, 10 beans give 10/7+1 = 2 rows of 7 columns, and index 9
        // lands at row 9/7 = 1, column 9-7*1 = 2.
        val columnCounts = if (gridBeans.size<7){
            video_task_grid_layout.rowCount = 1
            video_task_grid_layout.columnCount = gridBeans.size
            video_task_grid_layout.columnCount
        }else{
            video_task_grid_layout.rowCount = gridBeans.size/7+1
            video_task_grid_layout.columnCount = 7
            video_task_grid_layout.columnCount
        }


        for ((index,bean)in gridBeans.withIndex()){
            val rowIndex = index/video_task_grid_layout.columnCount
            val columnIndex = index-columnCounts*rowIndex
            val gridLayoutItem = View.inflate(this@VideoTaskDescriptionActivity, R.layout.item_video_task, null)
            // A positive cash amount takes precedence, so a bean with both cash and coin is shown
            // as cash.
            if (bean.cash>0){
                if (bean.isSignIn){
                    setSignIn(gridLayoutItem,bean.day,0,bean.cash)
                }else{
                    setCash(gridLayoutItem,bean.day,bean.cash)
                }
            }else{
                if (bean.isSignIn){
                    // Passing 0.0 as the cash makes setSignIn take its coin branch.
                    setSignIn(gridLayoutItem,bean.day,bean.coin,0.0)
                }else{
                    setCoin(gridLayoutItem,bean.day,bean.coin)
                }
            }
            GridLayoutItemControl.createGridLayoutItem(this@VideoTaskDescriptionActivity,video_task_grid_layout,rowIndex,columnIndex,5f,gridLayoutItem)
        }


    }

    /**
     * Marks an item as already signed in by greying the day label. It shows the cash frame when
     * cashNum is positive and otherwise the coin frame, with the matching "already signed" icon
     * and amount.
     */
    @SuppressLint("SetTextI18n")
    private fun setSignIn(item:View,day:Int,coinNum:Int,cashNum:Double){
        item.findViewById<TextView>(R.id.tv_the_day)?.apply {
            text = "已签"
            setTextColor(Color.parseColor("#CDCDCD"))
        }
        if (cashNum>0){
            item.findViewById<FrameLayout>(R.id.fl_bg_coin)?.apply {
                visibility = View.GONE
            }
            item.findViewById<FrameLayout>(R.id.fl_bg_cash)?.apply {
                visibility = View.VISIBLE
            }
            item.findViewById<ImageView>(R.id.iv_bg_cash)?.apply {
                setImageResource(R.mipmap.icon_already_sign_in_cash)
            }
            item.findViewById<TextView>(R.id.tv_cash_num)?.apply {
                text = "${cashNum}元"
            }
        }else{
            item.findViewById<FrameLayout>(R.id.fl_bg_coin)?.apply {
                visibility = View.VISIBLE
            }
            item.findViewById<FrameLayout>(R.id.fl_bg_cash)?.apply {
                visibility = View.GONE
            }
            item.findViewById<ImageView>(R.id.iv_bg_coin)?.apply {
                setImageResource(R.mipmap.icon_already_sign_in)
            }
            item.findViewById<TextView>(R.id.tv_coin_num)?.apply {
                text = coinNum.toString()
            }
        }

    }

    /**
     * Styles a coin reward that is not yet signed in: the coin frame is visible, and the day and
     * coin count are shown.
     */
    @SuppressLint("SetTextI18n")
    private fun setCoin(item:View,day:Int,num:Int){
        item.findViewById<FrameLayout>(R.id.fl_bg_coin)?.apply {
            visibility = View.VISIBLE
        }
        item.findViewById<FrameLayout>(R.id.fl_bg_cash)?.apply {
            visibility = View.GONE
        }
        item.findViewById<ImageView>(R.id.iv_bg_coin)?.apply {
            setImageResource(R.mipmap.bg_indicate_coin)
        }
        item.findViewById<TextView>(R.id.tv_the_day)?.apply {
            text = "${day}天"
        }
        item.findViewById<TextView>(R.id.tv_coin_num)?.apply {
            text = "$num"
        }
    }

    /**
     * Styles a cash reward that is not yet signed in, hiding the coin frame and showing the amount
     * with a yuan suffix.
     */
    @SuppressLint("SetTextI18n")
    private fun setCash(item:View,day:Int,num:Double){
        item.findViewById<FrameLayout>(R.id.fl_bg_coin)?.apply {
            visibility = View.GONE
        }
        item.findViewById<FrameLayout>(R.id.fl_bg_cash)?.apply {
            visibility = View.VISIBLE
        }
        item.findViewById<ImageView>(R.id.iv_bg_coin)?.apply {
            setImageResource(R.mipmap.bg_indicate_cash)
        }
        item.findViewById<TextView>(R.id.tv_the_day)?.apply {
            text = "${day}天"
        }
        item.findViewById<TextView>(R.id.tv_cash_num)?.apply {
            text = "${num}元"
        }
    }

    override fun initView() {
        MixUtils.autoSetStatusBar(ll_container)
        setToolbarTitle("视频任务说明")
        mPresenter = VideoTaskDescriptionPresenter()
        // The view must be attached before refresh can deliver data. Injection must run before
        // refresh reads signInDayCount, or the presenter would get the default 0.
        mPresenter.attachView(this)
        ARouter.getInstance().inject(this)
        // Nothing to do once the refresh completes
        mPresenter.refresh(signInDayCount){

        }

    }

    /**
     * Only grid data is handled; any other type passed here is ignored.
     */
    override fun onChanged(data: Any) {
        when(data){
            is VideoTaskDescriptionPresenter.VideoTaskGridBeans->{
                initVideoTaskGridLayout(data.list)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_video_task_des
}
