/*
 * Copies the "sign_in_day_count" intent extra into the activity's signInDayCount field when
 * ARouter injects VideoTaskDescriptionActivity.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `VideoTaskDescriptionActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService:SerializationService?= null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as VideoTaskDescriptionActivity
        // getIntExtra falls back to the field's current value, so a missing extra leaves the
        // default untouched.
        substitute.signInDayCount = substitute.intent.getIntExtra("sign_in_day_count",substitute.signInDayCount)
    }
}
