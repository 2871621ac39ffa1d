/*
 * Fills a StorageShortVideoDetailActivity from its intent when ARouter injects it. The
 * "detail_data" parcelable goes into shortVideoRowBean and the "storage_type" int into
 * storageType, which keeps its current value when the extra is absent.
 */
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
        // The target must be a StorageShortVideoDetailActivity, and any other object makes this
        // cast throw.
        val substitution: StorageShortVideoDetailActivity? = target as StorageShortVideoDetailActivity
        substitution?.let {
            // A missing "detail_data" extra leaves the lateinit property unset.
            it.intent.getParcelableExtra<ShortVideoRowBean>("detail_data")?.let { bean -> it.shortVideoRowBean = bean }
            it.storageType = it.intent.getIntExtra("storage_type", it.storageType)
        }
    }
}
