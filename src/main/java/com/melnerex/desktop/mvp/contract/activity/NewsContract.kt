/*
 * Presenter and Model both take page and size; Model returns an RxJava Flowable of NewsRowBean
 * lists, while the Presenter call returns nothing.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.client2.models.rsp.NewsRowBean
import com.melnerex.universal.base.BaseView

import io.reactivex.Flowable

import java.util.ArrayList

interface NewsContract {
    interface View : BaseView {

    }

    interface Presenter {
        /**
         * Results must reach View through the Presenter implementation, since this returns Unit.
         */
        fun getNewsList(page: Int, size: Int)
    }

    interface Model {
        fun getNewsList(page: Int, size: Int): Flowable<ArrayList<NewsRowBean>>
    }
}
