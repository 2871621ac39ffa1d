/*
 * Declares a news and video content API whose default bodies return nothing real, so an
 * implementation must override the methods it supports. Each operation has a pair of forms: a
 * suspend function that returns the value directly, and a callback form that hands the same
 * default value to its lambda from inside a post block instead of calling it inline. Callers of
 * either form must handle a null result, since that is what every default except the validity
 * check produces.
 */
package com.melnerex.desktop.data

import android.content.Context
import com.melnerex.universal.extentions.post
import java.util.Date
import news.client.enums.NewsCategoryType
import news.client.enums.UserSexType
import news.client.enums.VideoCategoryType
import news.client.models.BasePageRsp
import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO
import news.client.models.NewsArticleDetailsDTO
import news.client.models.NewsArticleRowDTO
import news.client.models.VideoArticleCategoryDTO
import news.client.models.VideoArticleRowDTO

/**
 * Implementations may override only some methods; any method left alone keeps answering null (or
 * true for the validity check).
 */
interface LotteryNewsApi {

    fun initNewsSDK(context: Context) {
    }

    /**
     * The default reports the news source as valid, so a caller gating on this check proceeds even
     * when no real news provider is plugged in.
     */
    suspend fun checkNewsValid(): Boolean? {
        return true
    }

    /**
     * Runs success through post rather than directly, so the callback fires after this call
     * returns, not within it.
     */
    fun checkNewsValid(success: () -> Unit) {
        post {
            success()
        }
    }

    /**
     * Default yields no categories; callers should treat null as "nothing to show" rather than an
     * empty list.
     */
    suspend fun getNewsCategories(sexType: UserSexType): List<NewsArticleCategoryDTO>? {
        return null
    }

    fun getNewsCategories(
        sexType: UserSexType,
        success: (List<NewsArticleCategoryDTO>?) -> Unit
    ) {
        post {
            success(null)
        }
    }

    suspend fun getNewsRecommend(
        pageNum: Int,
        category: NewsCategoryType
    ): BaseRsp<List<NewsArticleRowDTO>>? {
        return null
    }

    fun getNewsRecommend(
        pageNum: Int,
        category: NewsCategoryType,
        callback: (BaseRsp<List<NewsArticleRowDTO>>?) -> Unit
    ) {
        post {
            callback(null)
        }
    }

    /**
     * Unlike the recommend calls, this returns a paged wrapper and takes a date and count, none of
     * which the default uses.
     */
    suspend fun getNewsRows(
        pageNum: Int,
        category: NewsCategoryType,
        date: Date,
        count: Int
    ): BasePageRsp<NewsArticleRowDTO>? {
        return null
    }

    fun getNewsRows(
        pageNum: Int,
        category: NewsCategoryType,
        date: Date,
        count: Int,
        callback: (BasePageRsp<NewsArticleRowDTO>?) -> Unit
    ) {
        post {
            callback(null)
        }
    }

    suspend fun getNewsDetail(id: Long): NewsArticleDetailsDTO? {
        return null
    }

    /**
     * The callback always receives null here unless an implementation overrides this method.
     */
    fun getNewsDetail(id: Long, callback: (NewsArticleDetailsDTO?) -> Unit) {
        post {
            callback(null)
        }
    }

    suspend fun getVideoCategories(sexType: UserSexType): List<VideoArticleCategoryDTO>? {
        return null
    }

    fun getVideoCategories(
        sexType: UserSexType,
        success: (List<VideoArticleCategoryDTO>?) -> Unit
    ) {
        post {
            success(null)
        }
    }

    suspend fun getVideoRecommend(
        pageNum: Int,
        category: VideoCategoryType
    ): BaseRsp<List<VideoArticleRowDTO>>? {
        return null
    }

    fun getVideoRecommend(
        pageNum: Int,
        category: VideoCategoryType,
        callback: (BaseRsp<List<VideoArticleRowDTO>>?) -> Unit
    ) {
        post {
            callback(null)
        }
    }

    suspend fun getVideoRows(
        pageNum: Int,
        category: VideoCategoryType,
        date: Date,
        count: Int
    ): BasePageRsp<VideoArticleRowDTO>? {
        return null
    }

    fun getVideoRows(
        pageNum: Int,
        category: VideoCategoryType,
        date: Date,
        count: Int,
        callback: (BasePageRsp<VideoArticleRowDTO>?) -> Unit
    ) {
        post {
            callback(null)
        }
    }

    /**
     * Video details are looked up by an Int id and come back as a row DTO, unlike news, which uses
     * a Long id and a details DTO.
     */
    suspend fun getVideoDetail(id: Int): VideoArticleRowDTO? {
        return null
    }

    fun getVideoDetail(id: Int, callback: (VideoArticleRowDTO?) -> Unit) {
        post {
            callback(null)
        }
    }
}
