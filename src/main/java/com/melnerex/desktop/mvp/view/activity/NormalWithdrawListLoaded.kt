/*
 * Handles a loaded normal withdraw list. It stores the list on the activity and inflates one
 * clickable item per entry. It appends each entry's id, fees, remark and item view to the
 * activity's parallel lists, then signals completion through the SingleSubject. Those lists share
 * the index i that NormalWithdrawClickListener receives.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.models.GetSystemWithdrawInfoItem
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melnerex.desktop.R
import io.reactivex.subjects.SingleSubject

/**
 * 成功拿到普通提现列表
 */
class NormalWithdrawListLoaded (
    /** 所在 View */
    private val activity:WithdrawActivity,
    /** layoutInflater */
    private val inflater:LayoutInflater,
    /** 控制 Single 的载体 */
    private val subject: SingleSubject<Boolean>):(List<GetSystemWithdrawInfoItem>)->Unit {
    override fun invoke(list: List<GetSystemWithdrawInfoItem>) {
        activity.normalWithdrawListRsp = list
        if (list.isNotEmpty()) {
            // 为每个提现项创建 TextViews , 同时保存提现列表相关信息
            val size = activity.normalWithdrawListRsp!!.size
            for (i in 0 until size) {
                // 获取视图并赋值
                val item = inflater.inflate(R.layout.item_withdrawals_text, null)
                val view = item.findViewById<TextView>(R.id.tv_withdraw_num_choose)
                // Amounts whose string ends in 0 are shown as whole numbers, so 50.0 becomes 50元
                // while 12.5 stays 12.5元.
                val text:String = if (activity.normalWithdrawListRsp!![i].amount.toString().endsWith("0")) {
                    "${activity.normalWithdrawListRsp!![i].amount.toInt()}元"
                } else {
                    "${activity.normalWithdrawListRsp!![i].amount}元"
                }
                view.text = text
                // 给每个附加点击事件
                item.setOnClickListener(NormalWithdrawClickListener(activity,i))
                // 保存信息
                activity.run {
                    normalWithdrawListId.add(normalWithdrawListRsp!![i].id)
                    normalWithdrawListCharge.add(
                        normalWithdrawListRsp!![i].fees)
                    normalWithdrawListNote.add(
                        normalWithdrawListRsp!![i].cashRemark)
                    normalWithdrawTextViews.add(item)
                }
            }
        }
        // This succeeds with true even for an empty list, so waiters on the Single go on. The
        // activity lists are only appended to here, never cleared.
        subject.onSuccess(true)
    }
}
