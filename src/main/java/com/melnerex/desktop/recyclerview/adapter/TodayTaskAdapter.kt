/*
 * Binds a list of today's task entries into RecyclerView rows, choosing an icon and a click action
 * from each entry's type. Most click actions post a name on the "changeRadio" LiveEventBus
 * channel. The share types call ShareUtils.templateShare(1) instead. The Other entry with one
 * fixed title asks DataManager for the newbie task state, then either shows NewbieTaskDialog or
 * stores a timestamp in the hasNewbieReward preference. After the type switch, every row gets its
 * title, reward, unit, explanation and button label filled the same way.
 */
package com.melnerex.desktop.recyclerview.adapter

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.SameDayTaskActivityType

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.presenter.fragment.TaskCenterPresenter
import com.melnerex.desktop.utils.NewbieTaskDialog
import com.melnerex.desktop.utils.ShareUtils
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.NoNullSp

import java.util.ArrayList

/**
 * The list is held by reference in a public var, and getItemCount and onBindViewHolder read it on
 * every call, so a change to it shows up only after the adapter is notified.
 */
class TodayTaskAdapter(var data: ArrayList<TaskCenterPresenter.TodayTaskListBean>) :
    RecyclerView.Adapter<TodayTaskAdapter.ViewHolder>() {

    // Time the newbie task reward was found already received, persisted in preferences
    private var hasNewbieReward by NoNullSp({ "RECEIVE_NEWBIE_TASK_REWARD" }, Long::class.java, 0L)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_today_task, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The type decides both the icon and what a click on the row does; the else branch only
        // sets an icon, and Other rows set a listener only when their title matches.
        when (data[position].type) {

            //阅读资讯
            SameDayTaskActivityType.SameDayReadArticleNumber,
            SameDayTaskActivityType.SameDayReadNewsTime -> {
                holder.icon.setImageResource(R.mipmap.icon_read_news)
                holder.itemView.setOnClickListener @Debounce(800L) {
                    // Both reading types share this action, posting "news" on the same channel
                    // that the video, game and invitation branches use with other names.
                    LiveEventBus.get().with("changeRadio", String::class.java).post("news")
                }
            }

            //观看益站短视频
            SameDayTaskActivityType.LookVideoTimeNumber -> {
                holder.icon.setImageResource(R.mipmap.icon_read_news)
                holder.itemView.setOnClickListener @Debounce(800L) {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("draralio")
                }

            }

            //玩游戏
            SameDayTaskActivityType.PlayGame -> {
                holder.icon.setImageResource(R.mipmap.icon_play_game)
                holder.itemView.setOnClickListener @Debounce(800L) {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("game")
                }
            }


            //每日邀请
            SameDayTaskActivityType.Invitation -> {
                holder.icon.setImageResource(R.mipmap.icon_sign_in)
                holder.itemView.setOnClickListener @Debounce(800L) {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("invited_to_earn")

                }
            }

            //分享邀请链接
            SameDayTaskActivityType.ShareInvitationLinkWechat,
            SameDayTaskActivityType.ShareInvitationLink -> {
                holder.icon.setImageResource(R.mipmap.icon_sign_in)
                holder.itemView.setOnClickListener @Debounce(800L) {
                    // Both invitation link types run the same template share with argument 1, so
                    // they behave the same here.
                    ShareUtils.templateShare(1)
                }
            }

            //其他
            SameDayTaskActivityType.Other -> {
                holder.icon.setImageResource(R.mipmap.icon_today_task_timer)
                // The click action depends on the entry's display title equalling this exact
                // string.
                if (data[position].title == "新人任务") {
                    holder.itemView.setOnClickListener @Debounce(800L) {
                        // The result arrives in a callback, and the box, video and browse flags
                        // are passed to the dialog in that order.
                        DataManager.checkNewbieTaskCompleted {
                            if (!it.isReceiveNewbieTaskReward) {
                                NewbieTaskDialog.show(
                                    it.isOpenBox, it.isWatchVideoCompleted,
                                    it.isBrowseReward
                                )
                            } else {
                                // When the reward was already received, no dialog is shown and
                                // only the current epoch milliseconds are stored.
                                hasNewbieReward = System.currentTimeMillis()
                            }
                        }
                    }
                }

            }

            else -> {
                holder.icon.setImageResource(R.mipmap.icon_today_task_timer)
            }
        }

        holder.title.text = data[position].title
        // Gold rewards are truncated by toInt, so 12.9 shows as 12, while any other unit shows the
        // full value with the 元 label.
        if (data[position].rewardUnit == NoviceUserPriceUnit.Gold) {
            holder.rewardUnit.text = "金币"
            holder.coinNum.text = data[position].reward.toInt().toString()
        } else {
            holder.rewardUnit.text = "元"
            holder.coinNum.text = data[position].reward.toString()
        }
        holder.explain.text = data[position].explain

        // A completed entry always shows the fixed completed label and ignores btnText.
        if (data[position].isCompleted) {
            holder.completeBtn.text = "已完成"
        } else {
            holder.completeBtn.text = data[position].btnText
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, and the icon and title ids come from a different R
         * class than the other four.
         */
        val icon: ImageView = itemView.findViewById(com.yshx.wukong.R.id.iv_icon)
        val title: TextView = itemView.findViewById(com.yshx.wukong.R.id.tv_title)
        val coinNum: TextView = itemView.findViewById(R.id.tv_coin_num)
        val completeBtn: TextView = itemView.findViewById(R.id.tv_btn_complete)
        val explain: TextView = itemView.findViewById(R.id.tv_explain)
        val rewardUnit: TextView = itemView.findViewById(R.id.tv_reward_unit)
    }
}
