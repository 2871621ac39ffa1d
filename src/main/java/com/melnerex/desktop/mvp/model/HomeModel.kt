/*
 * Supplies HomeContract data as Flowables: the system message count is turned from a DataManager
 * callback into a one-value stream, and global settings come straight from the shared Retrofit
 * API.
 */
package com.melnerex.desktop.mvp.model

import com.melnerex.client2.infrastructure.retrofitclient.CommonRetrofitClient
import com.melnerex.client2.models.base.BaseRsp
import com.melnerex.client2.models.rsp.GlobalSettingBean
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.HomeContract

import io.reactivex.Flowable
import io.reactivex.subjects.SingleSubject

/**
 *Description：   主界面-Model
 */
class HomeModel : HomeContract.Model {
    override fun getMessageNum(): Flowable<Int> {
        // The SingleSubject holds on to the count, so a callback that fires before anyone
        // subscribes still delivers it, but if the callback never fires the stream never emits.
        val subject: SingleSubject<Int> = SingleSubject.create()
        DataManager.getMessageNum {
            subject.onSuccess(it.systemMessageCount)
        }
        return subject.toFlowable()
    }

    override fun getGlobalSetting(): Flowable<BaseRsp<GlobalSettingBean>> {
        return CommonRetrofitClient.getInstance().api.getGlobalSetting("")
    }

}
