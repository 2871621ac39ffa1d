/*
 * Declares empty View, Presenter and Model types; View only inherits BaseView.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView

interface ArticleCollectionContract {
    interface View : BaseView
    interface Presenter
    interface Model
}
