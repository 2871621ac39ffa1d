/*
 * Presenter tied to the DraraLio contract's view, adding no members of its own.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import com.melnerex.desktop.mvp.contract.fragment.DraraLioContract
import com.melnerex.universal.base.BasePresenter

class DraraLioPresenter : BasePresenter<DraraLioContract.View>(), DraraLioContract.Presenter
