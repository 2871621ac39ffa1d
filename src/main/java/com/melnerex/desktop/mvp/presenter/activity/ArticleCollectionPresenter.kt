package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.ArticleCollectionContract
import com.melnerex.universal.base.BasePresenter

/**
 * 类描述：文章收藏展示列表接口契约层Presenter
 */
class ArticleCollectionPresenter : BasePresenter<ArticleCollectionContract.View>(),ArticleCollectionContract.Presenter {
}
