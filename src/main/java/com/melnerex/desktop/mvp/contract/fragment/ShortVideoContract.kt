/*
 * Declares an empty Presenter, a View with click handling, and a Model offering three short-video
 * fetches, one returning ShortVideoModel.ShortVideoRsp directly and two returning RxJava
 * Observables of row lists.
 */
package com.melnerex.desktop.mvp.contract.fragment

import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.mvp.model.ShortVideoModel
import com.melnerex.universal.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface ShortVideoContract {
    interface View : BaseView, android.view.View.OnClickListener
    interface Presenter
    interface Model {
        /**
         * Unlike the other two fetches, this takes no page argument and returns a result rather
         * than an Observable.
         */
        fun getShortVideo(refreshTime: Int, size: Int): ShortVideoModel.ShortVideoRsp
        fun getOptimization(page: Int, size: Int, refreshTime: Int): Observable<ArrayList<ShortVideoRowBean>>
        /**
         * Takes the same paging and refreshTime arguments as getOptimization, plus a typeId.
         */
        fun getNewestDataByCategoryType(page: Int, size: Int, typeId: Int, refreshTime: Int): Observable<ArrayList<ShortVideoRowBean>>
    }
}
