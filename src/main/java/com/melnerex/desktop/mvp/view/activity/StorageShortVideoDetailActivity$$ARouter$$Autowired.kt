package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.client2.models.rsp.ShortVideoRowBean

// ARouter looks this class up by name: "<target class>$$ARouter$$Autowired"
class `StorageShortVideoDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitution: StorageShortVideoDetailActivity? = target as StorageShortVideoDetailActivity
        substitution?.let {
            // The extra is read with no null check. If "detail_data" is absent, assigning to this
            // non-null lateinit property fails.
            it.shortVideoRowBean = it.intent.getParcelableExtra<ShortVideoRowBean>("detail_data")
            // Falls back to the field's current value, -1, when the extra is missing.
            it.storageType = it.intent.getIntExtra("storage_type", it.storageType)
        }
    }
}
