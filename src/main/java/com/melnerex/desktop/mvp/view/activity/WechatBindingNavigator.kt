/*
 * Opens the same bind_alipay route with action type 4, passing only the WeChat real name.
 * DataManager.payAccountInfo must be non-null.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.data.DataManager

object WechatBindingNavigator:()->Unit {
    override fun invoke() {
        ARouter.getInstance()
            .build("/view/activity/bind_alipay")
            .withInt("action_type",4)
            .withString("alipay_real_name",
                DataManager.payAccountInfo!!.weChatRealName)
            .navigation()
    }
}
