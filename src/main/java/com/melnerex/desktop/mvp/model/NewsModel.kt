/*
 * Fetches one page of news rows from the shared Retrofit API, passing page and size through
 * unchanged and returning that Flowable as it is.
 */
package com.melnerex.desktop.mvp.model

import com.melnerex.client2.infrastructure.retrofitclient.CommonRetrofitClient
import com.melnerex.client2.models.rsp.NewsRowBean
import com.melnerex.desktop.mvp.contract.activity.NewsContract

import io.reactivex.Flowable

/**
 * 描述：   资讯-Model
 */
class NewsModel : NewsContract.Model {
    override fun getNewsList(page: Int, size: Int): Flowable<ArrayList<NewsRowBean>> {
        return CommonRetrofitClient.getInstance().api.getNewsList(page, size)
    }


}
