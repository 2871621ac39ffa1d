/*
 * Implements MessageBoxContract.Presenter on BasePresenter for MessageBoxContract.View, adding no
 * members.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.MessageBoxContract
import com.melnerex.universal.base.BasePresenter

class MessageBoxPresenter : BasePresenter<MessageBoxContract.View>(),
  MessageBoxContract.Presenter {

}
