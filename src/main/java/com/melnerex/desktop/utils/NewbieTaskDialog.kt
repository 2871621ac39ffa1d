/*
 * Builds and shows a full-width dialog listing three newbie tasks, each row with a reward amount,
 * a completed/total counter, a progress bar and an action label. show reads the top activity and
 * the global setting, writes the reward text, then sets each row from its own Boolean flag.
 * Unfinished rows and the start-task image post a "changeRadio" string on LiveEventBus and then
 * cancel the dialog. The receive button appears only when all three flags are true and hands off
 * to ReceiveAwardListener.
 */
package com.melnerex.desktop.utils

import prinotix.client.enums.NoviceUserPriceUnit
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.manager.ActivityStackManager

object NewbieTaskDialog {

    /**
     * Returns true once dialog.show() runs. Returns false when any exception was thrown and
     * logged, for example a missing top activity or a missing global setting, because the !!
     * operators throw inside the try.
     */
    fun show(isOpenBox: Boolean, isWatchVideoCompleted: Boolean, isBrowseReward: Boolean): Boolean {

        try {

            val context = ActivityStackManager.getTopActivity()!!
            val dialog = AlertDialog.Builder(context, R.style.transparent_dialog).create()

            // Zeroing the decor padding and setting MATCH_PARENT width lets the layout span the
            // screen, while the height follows the content.
            dialog.window?.apply {
                val decorView = decorView
                decorView.setPadding(0, 0, 0, 0)
                val lp = attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes = lp
            }

            val inflater = LayoutInflater.from(ActivityStackManager.getApplicationContext())
            val view = inflater.inflate(R.layout.dialog_newbie_task, null)

            val newbieTaskPrizeUnit = DataManager.getAppGlobalSetting()!!.newbieTaskPrizeUnit
            val newbieTaskPrize = DataManager.getAppGlobalSetting()!!.newbieTaskPrize
            // The total prize is split evenly over the three tasks. When the unit is null or the
            // prize is 0f, the layout's own reward text is left unchanged.
            if (newbieTaskPrizeUnit != null && newbieTaskPrize != 0f) {

                if (newbieTaskPrizeUnit == NoviceUserPriceUnit.Rmb) {

                    // Rmb keeps two decimals: a prize of 10f gives 3.333… and the text "3.33".
                    val s = String.format("%.2f", newbieTaskPrize / 3)
                    view.findViewById<TextView>(R.id.tv_coin_num_time).text = s
                    view.findViewById<TextView>(R.id.tv_coin_num_read).text = s
                    view.findViewById<TextView>(R.id.tv_coin_num_watch).text = s

                } else {

                    // Other units drop the fraction: 10f / 3 gives 3.33, which becomes 3L and the
                    // text "3". These units also replace all three unit labels with a fixed
                    // string.
                    val coinNum = newbieTaskPrize / 3
                    val s = coinNum.toLong().toString()
                    view.findViewById<TextView>(R.id.tv_coin_num_time).text = s
                    view.findViewById<TextView>(R.id.tv_coin_num_read).text = s
                    view.findViewById<TextView>(R.id.tv_coin_num_watch).text = s

                    view.findViewById<TextView>(R.id.tv_reward_unit_time).text = "猫粮"
                    view.findViewById<TextView>(R.id.tv_reward_unit_read).text = "猫粮"
                    view.findViewById<TextView>(R.id.tv_reward_unit_watch).text = "猫粮"

                }


            }

            // Each row follows one flag. True shows 1/1, a full bar, the done label and no click
            // handler. False shows 0/1, an empty bar, a recoloured prompt label and a listener
            // that posts an event and closes the dialog.
            if (isOpenBox) {
                view.findViewById<TextView>(R.id.tv_completed_count_time).text = "1"
                view.findViewById<TextView>(R.id.tv_total_count_time).text = "/1"
                view.findViewById<ProgressBar>(R.id.progress_time).progress = 100
                view.findViewById<TextView>(com.yshx.wukong.R.id.tv_btn_complete_time).text = "已完成"
            } else {
                view.findViewById<TextView>(R.id.tv_completed_count_time).text = "0"
                view.findViewById<TextView>(R.id.tv_total_count_time).text = "/1"
                view.findViewById<ProgressBar>(R.id.progress_time).progress = 0

                view.findViewById<TextView>(com.yshx.wukong.R.id.tv_btn_complete_time).text = "点我去完成"
                view.findViewById<TextView>(com.yshx.wukong.R.id.tv_btn_complete_time)
                    .setTextColor(Color.parseColor("#FF612A"))
                view.findViewById<TextView>(R.id.tv_btn_complete_time).setOnClickListener {

                    // Posts "news" as the changeRadio value before cancelling, so the event is
                    // sent even though the dialog closes right after.
                    LiveEventBus.get().with("changeRadio", String::class.java).post("news")
                    dialog.cancel()

                }


            }


            if (isBrowseReward) {

                view.findViewById<TextView>(R.id.tv_completed_count_read).text = "1"
                view.findViewById<TextView>(R.id.tv_total_count_read).text = "/1"
                view.findViewById<ProgressBar>(R.id.progress_read).progress = 100

                view.findViewById<TextView>(com.yshx.wukong.R.id.tv_btn_complete_read).text = "已完成"


            } else {

                view.findViewById<TextView>(R.id.tv_completed_count_read).text = "0"
                view.findViewById<TextView>(R.id.tv_total_count_read).text = "/1"
                view.findViewById<ProgressBar>(R.id.progress_read).progress = 0
                view.findViewById<TextView>(com.yshx.wukong.R.id.tv_btn_complete_read).text = "点我去完成"
                view.findViewById<TextView>(com.yshx.wukong.R.id.tv_btn_complete_read)
                    .setTextColor(Color.parseColor("#FF612A"))
                view.findViewById<TextView>(R.id.tv_btn_complete_read).setOnClickListener {

                    // The read row posts the same "news" value as the time row.
                    LiveEventBus.get().with("changeRadio", String::class.java).post("news")
                    dialog.cancel()

                }


            }

            if (isWatchVideoCompleted) {

                view.findViewById<TextView>(R.id.tv_completed_count_watch).text = "1"
                view.findViewById<TextView>(R.id.tv_total_count_watch).text = "/1"
                view.findViewById<ProgressBar>(R.id.progress_watch).progress = 100

                view.findViewById<TextView>(com.yshx.wukong.R.id.tv_btn_complete_watch).text = "已完成"

            } else {

                view.findViewById<TextView>(R.id.tv_completed_count_watch).text = "0"
                view.findViewById<TextView>(R.id.tv_total_count_watch).text = "/1"
                view.findViewById<ProgressBar>(R.id.progress_watch).progress = 0
                view.findViewById<TextView>(com.yshx.wukong.R.id.tv_btn_complete_watch).text = "点我去完成"
                view.findViewById<TextView>(com.yshx.wukong.R.id.tv_btn_complete_watch)
                    .setTextColor(Color.parseColor("#FF612A"))
                view.findViewById<TextView>(R.id.tv_btn_complete_watch).setOnClickListener {

                    // Unlike the other two rows, the watch row posts "task_center".
                    LiveEventBus.get().with("changeRadio", String::class.java).post("task_center")
                    dialog.cancel()
                }


            }

            // Requires all three flags to be true. Otherwise the button is GONE, so it takes no
            // space in the layout.
            if (isWatchVideoCompleted && isBrowseReward && isOpenBox) {

                val button = view.findViewById<Button>(R.id.btn_receive_award)
                button.visibility = View.VISIBLE
                button.setOnClickListener(ReceiveAwardListener(dialog))

            } else {
                view.findViewById<Button>(R.id.btn_receive_award).visibility = View.GONE
            }


            // A touch outside the dialog does not close it. It closes through the cancel calls in
            // the listeners.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)

            val startTask = view.findViewById<ImageView>(R.id.iv_start_task)
            startTask.setOnClickListener {

                // Posts "task_center" while the video task is unfinished, and "news" once it is
                // done.
                if (!isWatchVideoCompleted) {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("task_center")
                } else {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("news")
                }
                dialog.cancel()

            }

            val cancel = view.findViewById<ImageView>(R.id.iv_task_completed_delete)
            // The close icon cancels the dialog without posting any event.
            cancel.setOnClickListener { dialog.cancel() }


            dialog.show()

            return true

        } catch (exception: Exception) {
            // The failure is swallowed here, so callers learn of it only from the false result.
            loge(exception)
            return false
        }
    }

}
