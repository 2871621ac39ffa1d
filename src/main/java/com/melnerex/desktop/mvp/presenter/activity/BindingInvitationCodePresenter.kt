package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.BindingInvitationCodeContract
import com.melnerex.universal.base.BasePresenter

/**
 * 类描述：绑定邀请码接口契约层Presenter
 */
class BindingInvitationCodePresenter : BasePresenter<BindingInvitationCodeContract.View>(),BindingInvitationCodeContract.Presenter {


}
