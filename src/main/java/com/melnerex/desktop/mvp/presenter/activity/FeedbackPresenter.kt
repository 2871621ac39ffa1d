package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.FeedbackContract
import com.melnerex.universal.base.BasePresenter

/**
 * 类描述：意见反馈接口契约层Presenter
 */
class FeedbackPresenter : BasePresenter<FeedbackContract.View>(),FeedbackContract.Presenter {
}
