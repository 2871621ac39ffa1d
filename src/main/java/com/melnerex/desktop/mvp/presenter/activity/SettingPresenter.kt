/*
 * Empty presenter tying SettingContract's view to BasePresenter; all behavior is inherited.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.SettingContract
import com.melnerex.universal.base.BasePresenter

class SettingPresenter : BasePresenter<SettingContract.View> (),SettingContract.Presenter {
}
