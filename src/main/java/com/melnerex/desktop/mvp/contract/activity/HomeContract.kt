/*
 * Declares MVP types in which View is a lifecycle Observer of Int values and a bottom-tab
 * selection listener, Presenter is empty, and Model supplies two RxJava Flowable streams.
 */
package com.melnerex.desktop.mvp.contract.activity

import androidx.lifecycle.Observer

import com.melnerex.client2.models.base.BaseRsp
import com.melnerex.client2.models.rsp.GlobalSettingBean
import com.melnerex.universal.base.BaseView

import io.reactivex.Flowable

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener

interface HomeContract {
    interface View : Observer<Int>, OnTabItemSelectedListener, BaseView {
    }

    interface Presenter {
    }

    interface Model {
        fun getMessageNum(): Flowable<Int>
        /**
         * The setting arrives wrapped in BaseRsp, so callers unwrap GlobalSettingBean from it.
         */
        fun getGlobalSetting(): Flowable<BaseRsp<GlobalSettingBean>>
    }
}
