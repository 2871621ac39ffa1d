/*
 * Keeps the app-wide settings object in memory and mirrors it as JSON in a persisted string
 * property, so it can be restored after a restart. init fetches fresh settings through HomeModel
 * and, on success, assigns bean before calling back with true.
 */
package com.melnerex.desktop.data

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.melnerex.client2.infrastructure.RxScheduler
import com.melnerex.client2.models.rsp.GlobalSettingBean
import com.melnerex.desktop.mvp.model.HomeModel
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.toast

object GlobalSetting {

    // Lazily restored from the persisted JSON when not yet loaded.
    var bean: GlobalSettingBean? = null
        get() {
            // While the field is null, each read looks up the stored string again; an empty string
            // gives null, so an unset bean costs a lookup on every access.
            if (field == null) field = getObject(shortVideoInitData, GlobalSettingBean::class.java) as GlobalSettingBean?
            return field
        }
        set(value) {
            field = value
            // Setting null stores an empty string, which getObject turns back into null, so a
            // cleared bean stays cleared after a restart.
            shortVideoInitData = getStr(field)
        }
    private var shortVideoInitData: String by NoNullSp({ "short_video_init_data" }, String::class.java, "")

    private fun getStr(value: Any?): String =
        if (value == null) "" else Gson().toJson(value)

    private fun getObject(str: String, classOfT: Class<*>): Any? =
        if (str.isNotEmpty()) Gson().fromJson(str, classOfT) else null


    val model: HomeModel = HomeModel()

    fun init(owner: LifecycleOwner, callback: (Boolean) -> Unit) {
        model.getGlobalSetting()
            .compose(RxScheduler.Flo_io_io())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                // A successful response without busParam counts as a failure: its msg is shown and
                // bean stays unchanged.
                if (it.isSuccess && it.busParam != null) {
                    bean = it.busParam!!
                    callback.invoke(true)
                } else {
                    toast(it.msg)
                    callback.invoke(false)
                }
            }, {
                loge(it)
                callback.invoke(false)
            })
    }

}
