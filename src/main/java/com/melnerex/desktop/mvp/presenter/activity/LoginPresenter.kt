/*
 * Binds the LoginContract view to BasePresenter and adds no behaviour of its own.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.LoginContract
import com.melnerex.universal.base.BasePresenter

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

}
