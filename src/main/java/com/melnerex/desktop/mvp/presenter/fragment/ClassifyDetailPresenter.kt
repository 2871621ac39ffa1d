/*
 * Binds ClassifyDetailContract to BasePresenter and adds no members of its own.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import com.melnerex.desktop.mvp.contract.fragment.ClassifyDetailContract
import com.melnerex.universal.base.BasePresenter

class ClassifyDetailPresenter : BasePresenter<ClassifyDetailContract.View>(), ClassifyDetailContract.Presenter
