/*
 * Checks that the payout account for the selected channel is filled in before withdrawing. With
 * Alipay or WeChat selected, a blank real name or account sends the user to the binding screen
 * with the chosen withdrawal setting. That path closes this activity once the binding screen opens
 * and completes the subject with false. A complete account submits the withdrawal on that channel
 * and completes the subject with true. With neither channel selected, the subject receives
 * nothing.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.ThirdPaymentChannel
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import io.reactivex.subjects.SingleSubject

internal class CheckPayAccountAction(private val activity: WithdrawActivity, private val subject: SingleSubject<Boolean>): () -> Unit {

    override fun invoke() {
        if(activity.findViewById<LinearLayout>(R.id.zfb).isSelected){
            val info = DataManager.payAccountInfo
            // payAccountInfo must be set, because the !! throws if it is null.
            if(info!!.aliPayRealName.isNullOrBlank() || info.aliPayAccount.isNullOrBlank()){
                // The id comes from the list matching the current type: type 1 with index 2 reads
                // normalWithdrawListId[2], and any type other than 0 or 1 sends 0.
                val id = when(activity.currentWithdrawType){
                    0 -> activity.activityWithdrawListId[activity.currentIndex]
                    1 -> activity.normalWithdrawListId[activity.currentIndex]
                    else -> 0L
                }
                ARouter.getInstance().build("/view/activity/bind_alipay")
                    .withInt("action_type", 1)
                    .withLong("app_withdraw_setting_id", id)
                    .withInt("withdraw_type", activity.currentWithdrawType)
                    .withString("alipay_real_name", DataManager.payAccountInfo!!.aliPayRealName)
                    .withString("alipay_account", DataManager.payAccountInfo!!.aliPayAccount)
                    .navigation(activity, object : NavCallback() {
                        // Because finish happens only on arrival, this activity stays open if
                        // navigation does not reach the target.
                        override fun onArrival(postcard: Postcard?) {
                            activity.finish()
                        }
                    })
                subject.onSuccess(false)
            }
            else{
                activity.submit(ThirdPaymentChannel.AliPay)
                subject.onSuccess(true)
            }
        }
        else if(activity.findViewById<LinearLayout>(R.id.wx).isSelected){
            val info = DataManager.payAccountInfo
            if(info!!.weChatRealName.isNullOrBlank() || info.weChatAccount.isNullOrBlank()){
                val id = when(activity.currentWithdrawType){
                    0 -> activity.activityWithdrawListId[activity.currentIndex]
                    1 -> activity.normalWithdrawListId[activity.currentIndex]
                    else -> 0L
                }
                // WeChat uses the same route with action type 3 and passes only its real name,
                // under the alipay_real_name key.
                ARouter.getInstance().build("/view/activity/bind_alipay")
                    .withInt("action_type", 3)
                    .withLong("app_withdraw_setting_id", id)
                    .withInt("withdraw_type", activity.currentWithdrawType)
                    .withString("alipay_real_name", DataManager.payAccountInfo!!.weChatRealName)
                    .navigation(activity, object : NavCallback() {
                        override fun onArrival(postcard: Postcard?) {
                            activity.finish()
                        }
                    })
                subject.onSuccess(false)
            }
            else{
                activity.submit(ThirdPaymentChannel.WeChatPay)
                subject.onSuccess(true)
            }
        }
    }
}
