/*
 * Handles the result of the withdrawal eligibility check. When withdrawal is allowed, it fetches
 * the activity withdrawal list from DataManager and builds one clickable amount view per entry. It
 * fills the activity's parallel id, fee, note and view lists, then completes the subject with
 * true. When withdrawal is not allowed, it completes the subject with false at once, without
 * fetching anything.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.FinshTaskType
import prinotix.client.enums.ThirdPaymentChannel
import prinotix.client.models.ActivityWithdrawalListRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.data.DataManager
import io.reactivex.subjects.SingleSubject

internal class BindActivityWithdrawAction(private val activity: WithdrawActivity,
                                          private val inflater: LayoutInflater,
                                          private val subject: SingleSubject<Boolean>
): (CheckUserCanWithdrawalRsp) -> Unit{

    override fun invoke(canWithdrawalRsp: CheckUserCanWithdrawalRsp) {
        //可以提现
        if (canWithdrawalRsp.canWithdrawal) {
            DataManager.getActivityWithdrawalList { rspList ->
                val activityList = rspList as ArrayList<ActivityWithdrawalListRsp>

                // The cast keeps the same list object, so entries removed here are also gone from
                // rspList and from what the activity stores. With ads off, entries with a
                // watch-video sign-in rule are dropped, but only on API 24 and up, where removeIf
                // exists.
                if (!AdControl.isAdEnabled && Build.VERSION.SDK_INT >= 24) {
                    activityList.removeIf { it.rouleList.any { rule -> rule.finshTaskType == FinshTaskType.IsWatchVideoSignIn } }
                }

                activity.activityWithdrawListRsp = rspList
                if (!activity.activityWithdrawListRsp.isNullOrEmpty()) {
                    for (i in 0 until activity.activityWithdrawListRsp!!.size) {
                        val v = inflater.inflate(R.layout.item_withdrawals_text, null)

                        val textView = v.findViewById<TextView>(R.id.tv_withdraw_num_choose)
                        // Whole amounts lose their decimal part: a value printed as 10.0 shows as
                        // 10元, while 0.5 stays 0.5元.
                        if (rspList[i].withdrawalSill.toString().endsWith("0")) {
                            textView.setText(rspList[i].withdrawalSill.toInt().toString() + "元")
                        } else {
                            textView.setText(rspList[i].withdrawalSill.toString() + "元")
                        }

                        WithdrawActivity.thirdChannel = if (activity.findViewById<LinearLayout>(R.id.zfb).isSelected) ThirdPaymentChannel.AliPay else ThirdPaymentChannel.WeChatPay

                        // Type 0 tells the activity that this position belongs to the activity
                        // list rather than the normal list.
                        val index = i
                        v.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                activity.clickWithdrawNumCallback(0, index)
                            }
                        })

                        // The id, fee, note and view lists are appended in the same order, so one
                        // position picks the same entry in each.
                        activity.activityWithdrawListId.add(activity.activityWithdrawListRsp!![i].id)

                        //收费
                        activity.activityWithdrawListCharge.add(activity.activityWithdrawListRsp!![i].fees)

                        //提示语
                        activity.activityWithdrawListNote.add(activity.activityWithdrawListRsp!![i].cashRemark)

                        //当前item的view保存进list
                        activity.activityWithdrawTextViews.add(v)
                    }
                }

                // Sent only after the list callback has run, even when the list came back empty.
                subject.onSuccess(true)
            }
        }
        //不可以提现
        else {
            subject.onSuccess(false)
        }
    }
}
