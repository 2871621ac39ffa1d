/*
 * Renders one row per withdrawal rule and sorts each row into done or not done by comparing
 * finshedTaskCount with finshTaskCount. Rows that are not done show a progress counter, an icon
 * chosen by task type and a tap handler. Rows that are done show the completed label and have no
 * tap handler. Depending on the task type, a tap may close the top activity and post a tab key on
 * the changeRadio channel, show a bottom dialog, open the profile route through ARouter, or play
 * an incentive video and then post on refresh_withdraw_list. The context saved when a holder is
 * created is later used by those tap handlers.
 */
package com.melnerex.desktop.recyclerview.adapter

import prinotix.client.enums.FinshTaskType
import prinotix.client.models.ActivityWithdrawalRuleRsp
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.utils.AlertDialogUtils
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.widget.MyDialog

/**
 * Row positions match the order of entries in data. The adapter only reads the list by index, and
 * getItemCount reports its size.
 */
class ActivityWithdrawAdapter(private val data: List<ActivityWithdrawalRuleRsp>) : RecyclerView.Adapter<ActivityWithdrawAdapter.ViewHolder>() {
    /**
     * Null until onCreateViewHolder runs for the first time. A row can only be tapped after its
     * holder exists, so the tap handler's context!! relies on this field having been set by then.
     */
    private var context: Context? = null

    /**
     * Looks up each child view once per inflated row, so binding only has to set contents. The
     * title id comes from a different R class than the other ids.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(com.yshx.wukong.R.id.tv_title)
        val completed: TextView = itemView.findViewById(R.id.tv_completed)
        val uncompleted: LinearLayout = itemView.findViewById(R.id.ll_uncompleted)
        val uncompletedNum: TextView = itemView.findViewById(R.id.tv_uncompleted_num)
        val uncompletedTotal: TextView = itemView.findViewById(R.id.tv_uncompleted_total)
        val bg: FrameLayout = itemView.findViewById(R.id.fl_bg)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon_task)
    }

    /**
     * Every call overwrites context with the RecyclerView's context, which is the same for every
     * holder of this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        val view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_condition, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = data[position].finshTaskName
        if (data[position].finshedTaskCount < data[position].finshTaskCount) {
            // Several types share one icon: login icons for both day counts and NewbieTask, read
            // icons for reading, video icons for watching, and the user-info icon for profile,
            // phone and notice tasks. The else branch sets no image, so the view keeps whatever
            // icon it last showed.
            when (data[position].finshTaskType) {
                FinshTaskType.ContinuousLoginDays -> {
                    holder.icon.setImageResource(R.mipmap.btn_login_uncompleted)
                }
                FinshTaskType.DailyReadDuration -> {
                    holder.icon.setImageResource(R.mipmap.btn_read_uncompleted)
                }
                FinshTaskType.Invite -> {
                    holder.icon.setImageResource(R.mipmap.btn_invite_uncompleted)
                }
                FinshTaskType.ReadArticle -> {
                    holder.icon.setImageResource(R.mipmap.btn_read_uncompleted)
                }
                FinshTaskType.InviteFriendNumber -> {
                    holder.icon.setImageResource(R.mipmap.btn_invite_uncompleted)
                }
                FinshTaskType.ContinuousSignInDays -> {
                    holder.icon.setImageResource(R.mipmap.btn_login_uncompleted)
                }
                FinshTaskType.DailyWatchDuration -> {
                    holder.icon.setImageResource(R.mipmap.btn_video_uncompleted)
                }
                FinshTaskType.IncentiveVideo -> {
                    holder.icon.setImageResource(R.mipmap.btn_video_uncompleted)
                }
                FinshTaskType.IsBandingPhone -> {
                    holder.icon.setImageResource(R.mipmap.btn_user_info_uncompleted)
                }
                FinshTaskType.IsImprovingPersonal -> {
                    holder.icon.setImageResource(R.mipmap.btn_user_info_uncompleted)
                }
                FinshTaskType.NewbieTask -> {
                    holder.icon.setImageResource(R.mipmap.btn_login_uncompleted)
                }
                FinshTaskType.IsOpenSystemNotice -> {
                    holder.icon.setImageResource(R.mipmap.btn_user_info_uncompleted)
                }
                FinshTaskType.IsWatchVideoSignIn -> {
                    holder.icon.setImageResource(R.mipmap.btn_video_uncompleted)
                }
                else -> {
                }
            }
            // These three steps are the reverse of the completed branch's background and
            // visibility settings. Each bind has to set all three, because holders are reused
            // across both states.
            holder.bg.setBackgroundResource(R.drawable.shape_bg_withdraw_condition_uncompleted)
            holder.completed.visibility = View.GONE
            holder.uncompleted.visibility = View.VISIBLE
            holder.uncompletedNum.text = data[position].finshedTaskCount.toString()
            // The slash and the total go into a separate TextView from the done count, so with
            // finshTaskCount 5 this view reads "/5".
            holder.uncompletedTotal.text = "/"+ data[position].finshTaskCount
            // Set again on every incomplete bind, which replaces any listener from an earlier
            // binding of this holder. data[position] is read when the tap happens, using the
            // position captured at bind time.
            holder.itemView.setOnClickListener {
                val dialog = MyDialog(context!!, R.style.transparent_dialog)
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_withdraws_lack_of_balance, null)
                val tv_question = view.findViewById<TextView>(com.yshx.wukong.R.id.tv_tip)
                // The dialog view gets the uncompleted-task image before the branch on task type
                // runs.
                view.findViewById<ImageView>(com.yshx.wukong.R.id.iv_tip).setImageResource(R.drawable.task_uncomplete)
                // Chooses what a tap does for each task type. Types not listed here, such as
                // DailyWatchDuration or IsBandingPhone, do nothing when tapped.
                when (data[position].finshTaskType) {
                    FinshTaskType.InviteFriendNumber -> {
                        // The activity is finished and the "invited_to_earn" key posted only when
                        // the stack manager reports a top activity. When there is none, the tap
                        // has no effect.
                        val topActivity = ActivityStackManager.getTopActivity()
                        if (topActivity != null) {
                            topActivity.finish()
                            LiveEventBus.get().with("changeRadio", String::class.java).post("invited_to_earn")
                        }
                    }
                    // Same handling as InviteFriendNumber, including the same key.
                    FinshTaskType.Invite -> {
                        val topActivity = ActivityStackManager.getTopActivity()
                        if (topActivity != null) {
                            topActivity.finish()
                            LiveEventBus.get().with("changeRadio", String::class.java).post("invited_to_earn")
                        }
                    }
                    // Posts "news" after finishing the top activity; DailyReadDuration below does
                    // the same.
                    FinshTaskType.ReadArticle -> {
                        val topActivity = ActivityStackManager.getTopActivity()
                        if (topActivity != null) {
                            topActivity.finish()
                            LiveEventBus.get().with("changeRadio", String::class.java).post("news")
                        }
                    }
                    // Posts "mine" after finishing the top activity.
                    FinshTaskType.ContinuousSignInDays -> {
                        val topActivity = ActivityStackManager.getTopActivity()
                        if (topActivity != null) {
                            topActivity.finish()
                            LiveEventBus.get().with("changeRadio", String::class.java).post("mine")
                        }
                    }
                    FinshTaskType.ContinuousLoginDays -> {
                        // Shows how many login days remain. For example, with finshTaskCount 7 and
                        // finshedTaskCount 3 the text states 4 days.
                        tv_question.setText("继续登录${data[position].finshTaskCount - data[position].finshedTaskCount}天，即可获得提现金额")
                        // The button is relabelled as an acknowledgement, and its click only
                        // cancels the dialog without navigating anywhere.
                        var btn_know = view.findViewById<Button>(R.id.gotoEarn)
                        btn_know.setText("我知道了")
                        view.findViewById<Button>(R.id.gotoEarn).setOnClickListener {
                            dialog.cancel()
                        }
                        // The view has to be attached before show(), which makes the window's
                        // layout settings below take effect.
                        dialog.setView(view)
                        // Skipped if the dialog has no window. Otherwise the window is made full
                        // width with wrap-content height, pinned to the bottom with zero decor
                        // padding so it meets the screen edges, and given the AnimDefault
                        // animation.
                        dialog.window?.let { window ->
                            window.decorView.setPadding(0, 0, 0, 0)
                            val layoutParams = window.attributes
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                            window.attributes = layoutParams
                            window.setGravity(Gravity.BOTTOM)
                            window.setWindowAnimations(R.style.AnimDefault)
                        }
                        // Besides the button, tapping outside the dialog also dismisses it.
                        dialog.setCanceledOnTouchOutside(true)
                        dialog.show()
                    }
                    // Uses the same "news" key as ReadArticle, so both reading task types lead to
                    // the same place.
                    FinshTaskType.DailyReadDuration -> {
                        val topActivity = ActivityStackManager.getTopActivity()
                        if (topActivity != null) {
                            topActivity.finish()
                            LiveEventBus.get().with("changeRadio", String::class.java).post("news")
                        }
                    }
                    FinshTaskType.IsImprovingPersonal -> {
                        // Opens the profile editor by route path and, unlike the tab keys above,
                        // leaves the current activity open.
                        ARouter.getInstance().build("/view/activity/edit_profile").navigation()
                    }
                    // Nothing happens when ads are disabled. After the video callback, whose three
                    // arguments are ignored, true is posted on refresh_withdraw_list so a
                    // subscriber can reload the rule list.
                    FinshTaskType.IsWatchVideoSignIn ->{//观看视频签到
                        if (AdControl.isAdEnabled){
                            AlertDialogUtils.playWatchVideoSignInIncentiveVideo { _, _, _ ->
                                LiveEventBus.get().with("refresh_withdraw_list",Boolean::class.java).post(true)
                            }
                        }
                    }
                    else -> {
                    }
                }

            }

        } else {
            // Uses the same type-to-icon grouping as the incomplete branch, swapping in the
            // _completed variant of each icon.
            when (data[position].finshTaskType) {
                FinshTaskType.ContinuousLoginDays -> {
                    holder.icon.setImageResource(R.mipmap.btn_login_completed)
                }
                FinshTaskType.DailyReadDuration -> {
                    holder.icon.setImageResource(R.mipmap.btn_read_completed)
                }
                FinshTaskType.Invite -> {
                    holder.icon.setImageResource(R.mipmap.btn_invite_completed)
                }
                FinshTaskType.ReadArticle -> {
                    holder.icon.setImageResource(R.mipmap.btn_read_completed)
                }
                FinshTaskType.InviteFriendNumber -> {
                    holder.icon.setImageResource(R.mipmap.btn_invite_completed)
                }
                FinshTaskType.ContinuousSignInDays -> {
                    holder.icon.setImageResource(R.mipmap.btn_login_completed)
                }
                FinshTaskType.DailyWatchDuration -> {
                    holder.icon.setImageResource(R.mipmap.btn_video_completed)
                }
                FinshTaskType.IncentiveVideo -> {
                    holder.icon.setImageResource(R.mipmap.btn_video_completed)
                }
                FinshTaskType.IsBandingPhone -> {
                    holder.icon.setImageResource(R.mipmap.btn_user_info_completed)
                }
                FinshTaskType.IsImprovingPersonal -> {
                    holder.icon.setImageResource(R.mipmap.btn_user_info_completed)
                }
                FinshTaskType.NewbieTask -> {
                    holder.icon.setImageResource(R.mipmap.btn_login_completed)
                }
                FinshTaskType.IsOpenSystemNotice -> {
                    holder.icon.setImageResource(R.mipmap.btn_user_info_completed)
                }
                FinshTaskType.IsWatchVideoSignIn -> {
                    holder.icon.setImageResource(R.mipmap.btn_video_completed)
                }
                else -> {
                }
            }
            // Completed rows clear the click listener, so a recycled holder does not carry the
            // listener from an earlier incomplete row.
            holder.itemView.setOnClickListener(null)
            // Applies the completed background and shows the completed label in place of the
            // counter group, the reverse of the incomplete branch.
            holder.bg.setBackgroundResource(R.drawable.shape_bg_withdraw_condition)
            holder.completed.visibility = View.VISIBLE
            holder.uncompleted.visibility = View.GONE

        }
    }

    /**
     * One row per rule; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return data.size
    }

}
