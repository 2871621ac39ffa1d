/*
 * Handles the result of an exchange attempt. On success it asks the presenter to refresh the
 * balance, then builds a reward dialog from a layout and fills in the converted amount and the
 * coin total. It wires the dialog's two buttons to listeners from this package. The look button
 * reaches back through this object's fragment to open the balance record.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.melnerex.universal.utils.AbViewUtil
import com.melnerex.desktop.R
import kotlinx.android.synthetic.main.dialog_ad_award_detail.view.*

internal class ExchangeRewardCallback(val fragment:MineFragment,private val rate:Int,private val num:Int):(Boolean)->Unit{
    // A false result does nothing: there is no balance refresh and no dialog.
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            fragment.mPresenter.updateBalanceObservable()
            val dialog = AlertDialog.Builder(fragment.activity!!, R.style.transparent_dialog).create()
            val content = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_ad_award_detail, null)
            // The amount is num*rate divided back by rate, then by 10; for example, num=50 and
            // rate=100 give 5000/100/10 = 5.0.
            content?.award_title?.text = "+${(num * rate).toFloat() / rate / 10}元"
            content?.award_title?.setTextColor(ContextCompat.getColor(fragment.activity!!, R.color.subjectColor))
            content?.tv1?.text = ""
            content?.tv1?.setTextColor(
                    ContextCompat.getColor(
                            fragment.activity!!,
                            R.color.text_color
                    )
            )
            content?.coins_sum?.text = "${(num * rate)}${fragment.resources.getString(R.string.coin_name)}"
            content?.tv2?.text = "兑换成功"
            content?.tv2?.setTextColor(
                    ContextCompat.getColor(
                            fragment.activity!!,
                            R.color.text_color
                    )
            )
            dialog.setCanceledOnTouchOutside(true)
            dialog.setView(content)
            dialog.show()
            // Sizing is applied after show(), so the fixed 330dp width, converted to pixels,
            // replaces the dialog's default width.
            val dialogWindow = dialog.window!!
            // 设置宽度
            dialogWindow.setLayout(AbViewUtil.dip2px(fragment.activity, 330f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

            content?.tv_cancel?.setOnClickListener(DialogCancelClickListener(dialog))
            content?.tv_look?.setOnClickListener(DialogLookClickListener(this,dialog))
        }
    }
}
