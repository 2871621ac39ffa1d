/*
 * Opens the bind_alipay route through ARouter with action type 2, passing the Alipay real name and
 * account from DataManager.payAccountInfo, which must be non-null or the !! throws.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.data.DataManager

object AlipayBindingNavigator:()->Unit {
    override fun invoke() {
        ARouter.getInstance()
            .build("/view/activity/bind_alipay")
            .withInt("action_type",2)
            .withString("alipay_real_name",DataManager.payAccountInfo!!.aliPayRealName)
            .withString("alipay_account",
                DataManager.payAccountInfo!!.aliPayAccount)
            .navigation()
    }
}
