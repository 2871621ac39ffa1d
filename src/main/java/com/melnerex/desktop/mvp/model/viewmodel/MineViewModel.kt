/*
 * Keeps the mine page's observable state as lazily created LiveData fields: three counters, a
 * message, sign-in state, sign-in dialog data and a nullable ad response.
 */
package com.melnerex.desktop.mvp.model.viewmodel

import prinotix.client.models.GetH5AdRsp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerex.desktop.mvp.presenter.fragment.MinePresenter

class MineViewModel : ViewModel() {

    /**
     * Works, local wallpaper and collection counts all share the presenter's Counter type.
     */
    val myWorks by lazy { MutableLiveData<MinePresenter.Counter>() }

    val localWallpaperCount by lazy { MutableLiveData<MinePresenter.Counter>() }

    val myCollectionCount by lazy { MutableLiveData<MinePresenter.Counter>() }

    val msg by lazy { MutableLiveData<MinePresenter.Msg>() }

    /**
     * Today's sign-in state and the sign-in dialog content are published separately.
     */
    val todaySignIn by lazy { MutableLiveData<MinePresenter.TodaySignIn>() }

    val signInDialogData by lazy { MutableLiveData<MinePresenter.SignInDialogData>() }

    /**
     * 重要信息
     */
    val importantMsg by lazy { MutableLiveData<GetH5AdRsp?>() }
}
