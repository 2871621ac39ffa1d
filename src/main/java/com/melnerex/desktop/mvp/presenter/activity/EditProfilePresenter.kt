/*
 * Binds EditProfileContract's presenter role to its view through BasePresenter, adding no members
 * of its own.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.EditProfileContract
import com.melnerex.universal.base.BasePresenter

class EditProfilePresenter : BasePresenter<EditProfileContract.View>(),EditProfileContract.Presenter {
}
