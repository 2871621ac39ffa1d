/*
 * Holds the home screen's observable state: a message count plus nullable user and account info
 * typed by the presenter.
 */
package com.melnerex.desktop.mvp.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter

/**
 * 主页vm
 * */
class HomeViewModel : ViewModel() {

    /**
     * No initial value, so observers receive nothing until the first post.
     */
    val messageCount by lazy { MutableLiveData<Int>() }

    /**
     * Null can be posted here, unlike an unset value.
     */
    val userInfo by lazy { MutableLiveData<HomePresenter.UserInfo?>() }

    val userAccountInfo by lazy { MutableLiveData<HomePresenter.UserAccountInfo?>() }
}
