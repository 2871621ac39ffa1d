package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.ChannelManagerContract
import com.melnerex.universal.base.BasePresenter

/**
 * 类描述：频道管理接口契约层Presenter
 */
class ChannelManagerPresenter : BasePresenter<ChannelManagerContract.View>(),ChannelManagerContract.Presenter {
}
