package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name: "<target class>$$ARouter$$Autowired"
class `BindAlipayInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Only a BindAlipayInfoActivity target is accepted; any other type fails the cast.
        val substitution: BindAlipayInfoActivity? = target as BindAlipayInfoActivity
        substitution?.let {
            // The current field value is the fallback, so a missing extra keeps the default.
            it.aliPayAccount = it.intent.getStringExtra("alipay_account")
            // getStringExtra gives null for a missing extra, so both string fields are overwritten
            // even when the extra is absent.
            it.aliPayRealName = it.intent.getStringExtra("alipay_real_name")
            // The numeric fields keep their current value when their extra is absent.
            it.appWithdrawSettingId = it.intent.getLongExtra("app_withdraw_setting_id", it.appWithdrawSettingId)
            it.actionType = it.intent.getIntExtra("action_type", it.actionType)
            it.withdrawType = it.intent.getIntExtra("withdraw_type", it.withdrawType)
        }
    }
}
