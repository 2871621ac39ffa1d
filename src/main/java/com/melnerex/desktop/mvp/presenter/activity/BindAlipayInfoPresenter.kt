package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.BindAlipayInfoContract
import com.melnerex.universal.base.BasePresenter

/**
 * 类描述：绑定支付宝接口契约层Presenter
 */
class BindAlipayInfoPresenter : BasePresenter<BindAlipayInfoContract.View>(),BindAlipayInfoContract.Presenter {
}
