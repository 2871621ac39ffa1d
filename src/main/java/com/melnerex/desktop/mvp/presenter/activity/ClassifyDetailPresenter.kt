package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.ClassifyDetailContract
import com.melnerex.universal.base.BasePresenter

/**
 * 类描述：分类详情接口契约层Presenter
 */
class ClassifyDetailPresenter : BasePresenter<ClassifyDetailContract.View>(),ClassifyDetailContract.Presenter {
}
