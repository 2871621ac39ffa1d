/*
 * Fills a StorageActivity's storageType from the "storage_type" intent extra when ARouter injects
 * it, keeping the field's current value when the extra is missing.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name: "<target class>$$ARouter$$Autowired"
class `StorageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a StorageActivity, and any other object makes this cast throw.
        val substitution: StorageActivity? = target as StorageActivity
        substitution?.let {
            it.storageType = it.intent.getIntExtra("storage_type", it.storageType)
        }
    }
}
