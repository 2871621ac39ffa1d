/*
 * Connects the app to a news and video backend through the `news.client` library and exposes it
 * through the `LotteryNewsApi` interface. `initNewsSDK` must run first: it sets up the client, the
 * shared `ApiConfig` (host, encryption, request header builder, network check) and the
 * interceptors that react to every response. Each query then comes in two forms, a callback form
 * and a suspend form, which wrap the same `NewsArticleApi` or `VideoArticleApi` call. The two
 * forms can differ in what they hand back when a request fails.
 */
package com.melnerex.desktop.data

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.umeng.analytics.MobclickAgent
import com.melnerex.desktop.R
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.ApplicationInfoGetter
import java.util.Date
import news.client.enums.NewsCategoryType
import news.client.enums.UserSexType
import news.client.enums.VideoCategoryType
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp
import news.client.models.NewsArticleRowDTO

/**
 * A singleton, so the configuration set in `initNewsSDK` is shared by every caller. None of the
 * query methods set it up themselves.
 */
object YoujuNewsApi : LotteryNewsApi {
    override fun initNewsSDK(context: Context) {
        ApiClient.init(context)
        val configx: ApiConfig? = ApiConfig.instance
        configx?.isEncrypt=true
        // The host comes from the `news.host` system property and falls back to the built-in
        // default string when that property is unset.
        configx!!.apiHost = System.getProperty("news.host", "http://news.api.example")

        // This lambda runs for each request, so `reqTime` is the moment the request is built, in
        // the device's default time zone. It requires a stored auth token at that moment, because
        // `!!` throws when `getAppAuthToken()` returns null.
        configx!!.createBaseReq = {
            news.client.models.BaseReq(context.getString(R.string.app_package_key), MixUtils.getAppVersionCode(ActivityStackManager.getApplicationContext()), busParam = null, authToken = DataManager.getAppAuthToken()!!,
                channel = ApplicationInfoGetter.umengChannel, deviceBrand = android.os.Build.MODEL, deviceNo = MixUtils.getDeviceId(ActivityStackManager.getApplicationContext()),
                deviceOsVer = android.os.Build.VERSION.RELEASE,
                reqTime = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date())
                    )
        }

        // Returns true only when an active network exists and reports itself available. A missing
        // network, an unavailable one, or any exception while querying `ConnectivityManager` gives
        // false.
        configx!!.checkNetWork = {
            var result = false
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (cm.activeNetworkInfo != null){
                    val info = cm.activeNetworkInfo
                    if (info.isAvailable) {
                        result =  true
                    }
                }
            } catch (error: Exception) {
            }
            result
        }

        // Logs only the URL. The body and headers are received but never written out.
        configx!!.requestBodyInterceptor = { url, body,header ->
            Log.e("news.api", "requestBodyInterceptor.url:" + url)
        }

        configx!!.requestErrorInterceptor = { url, body,header, exception ->
            Log.e("news.api", "requestErrorInterceptor.url:" + url)
        }

        // Returns false for an unauthorized or network-unavailable response code and true for
        // every other code, failures included.
        configx!!.responseBodyInterceptor = { url,code,body, baseRsp ->
            var isValid = true

            if (baseRsp.code == news.client.enums.BaseRspCode.Unauthorization.value){
                // The token is read before `clearByLogout` runs, so an error is reported only when
                // the user still held a non-empty token when this response arrived.
                if(!DataManager.getAppAuthToken().isNullOrEmpty())
                    MobclickAgent.reportError(context, "Unauthorization: " + url)

                DataManager.clearByLogout()
                isValid = false

                Log.e("news.api", "Unauthorization.url:" + url)
            }
            else if (baseRsp.code == news.client.enums.BaseRspCode.NetWorkUnavailable.value){

                toast(context.getString(R.string.net_error))

                // Tells local listeners that there is no network, in addition to the toast shown
                // just above.
                com.melnerex.universal.extentions.sendLocalBroadcast(YoujuNewsApi, "nonetwork")

                isValid = false
            }
            else {
                // For any other failure, the server's message is shown only if it is non-empty.
                // Successful responses show nothing.
                if(!baseRsp.isSuccess && !baseRsp.msg.isNullOrEmpty())
                    toast(baseRsp.msg)
            }
            isValid
        }
    }

    /**
     * Always reports success at once, without any request.
     */
    override fun checkNewsValid(success: () -> Unit) {
        success.invoke()
    }

    override suspend fun checkNewsValid(): Boolean {
        return true
    }

    /**
     * `success` runs only when the request succeeds. On failure it is never called, so callers get
     * no signal that the request failed.
     */
    override fun getNewsCategories(sexType:   UserSexType, success: (List<news.client.models.NewsArticleCategoryDTO>?) -> Unit) {
        news.client.apis.NewsArticleApi.getCategories(news.client.models.NewsArticleCategoryReq(sexType)){
            if(it.isSuccess) {
                success.invoke(it.busParam as List<news.client.models.NewsArticleCategoryDTO>?)
            }
        }
    }

    /**
     * Returns null on failure. Successful data is cast to the category list type without being
     * checked.
     */
    override suspend fun getNewsCategories(sexType: UserSexType): List<news.client.models.NewsArticleCategoryDTO>? {
        val result = news.client.apis.NewsArticleApi.getCategories(news.client.models.NewsArticleCategoryReq(sexType))
        if(result.isSuccess){
            return result.busParam as List<news.client.models.NewsArticleCategoryDTO>?
        }
        return null
    }

    override fun getVideoCategories(sexType:  UserSexType, success: (List<news.client.models.VideoArticleCategoryDTO>?) -> Unit) {
        news.client.apis.VideoArticleApi.getCategories(news.client.models.VideoArticleCategoryReq(sexType)){
            if(it.isSuccess) {
                success.invoke(it.busParam)
            }
        }
    }

    /**
     * Unlike the news version, a failed request gives an empty list rather than null.
     */
    override suspend fun getVideoCategories(sexType:  UserSexType): List<news.client.models.VideoArticleCategoryDTO>? {
        val result = news.client.apis.VideoArticleApi.getCategories(news.client.models.VideoArticleCategoryReq(sexType))
        return if(result.isSuccess){
            result.busParam
        } else listOf<news.client.models.VideoArticleCategoryDTO>()
    }

    /**
     * The second request argument is always 100, whatever `count` says. The date is formatted as
     * `yyyy-MM-dd HH:mm:ss` in the default time zone. The callback gets the whole page response,
     * successful or not.
     */
    override fun getNewsRows(pageNum: Int, category: NewsCategoryType, date: Date, count: Int, callback: (news.client.models.BasePageRsp<NewsArticleRowDTO>?) -> Unit) {
        news.client.apis.NewsArticleApi.getRows(
            news.client.models.GetNewArticleRowsReqDTO(pageNum, 100, category, java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), count)) {
            callback.invoke(it as news.client.models.BasePageRsp<NewsArticleRowDTO>?)
        }
    }

    /**
     * Hands back the raw page response without checking `isSuccess`, so callers must inspect it.
     */
    override suspend fun getNewsRows(pageNum: Int, category: NewsCategoryType, date: Date, count: Int): news.client.models.BasePageRsp<NewsArticleRowDTO>? {
        return news.client.apis.NewsArticleApi.getRows(
            news.client.models.GetNewArticleRowsReqDTO(pageNum, 100, category, java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), count)) as news.client.models.BasePageRsp<NewsArticleRowDTO>
    }

    /**
     * Mirrors `getNewsRows` for videos: same fixed 100, same date format, and the callback always
     * fires with the raw response.
     */
    override fun getVideoRows(pageNum: Int, category: VideoCategoryType, date: Date, count: Int,  callback: (news.client.models.BasePageRsp<news.client.models.VideoArticleRowDTO>?) -> Unit) {
        news.client.apis.VideoArticleApi.getRows(
            news.client.models.GetVideoArticleRowsReqDTO(pageNum, 100, category, java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), count)) {
            callback.invoke(it)
        }
    }

    override suspend fun getVideoRows(pageNum: Int, category: VideoCategoryType, date: Date, count: Int): news.client.models.BasePageRsp<news.client.models.VideoArticleRowDTO>? {
        return news.client.apis.VideoArticleApi.getRows(
            news.client.models.GetVideoArticleRowsReqDTO(pageNum, 100, category, java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), count))
    }

    /**
     * The recommend request takes its arguments in the order category, 100, pageNum, which differs
     * from the rows requests. The response is passed on whether it succeeded or failed.
     */
    override fun getNewsRecommend(pageNum: Int, category: NewsCategoryType, callback: (BaseRsp<List<NewsArticleRowDTO>>?) -> Unit) {
        news.client.apis.NewsArticleApi.getRecommend(
            news.client.models.GetNewsArticleRecommendReqDTO(category, 100, pageNum)) {
            callback.invoke(it as BaseRsp<List<NewsArticleRowDTO>>?)
        }
    }

    override suspend fun getNewsRecommend(pageNum: Int, category: NewsCategoryType): BaseRsp<List<NewsArticleRowDTO>>? {
        return news.client.apis.NewsArticleApi.getRecommend(
            news.client.models.GetNewsArticleRecommendReqDTO(category, 100, pageNum)) as BaseRsp<List<NewsArticleRowDTO>>
    }

    /**
     * Like `getNewsRecommend`, forwards the response unfiltered, so callers must check success
     * themselves.
     */
    override fun getVideoRecommend(pageNum: Int, category: VideoCategoryType, callback: (BaseRsp<List<news.client.models.VideoArticleRowDTO>>?) -> Unit) {
        news.client.apis.VideoArticleApi.getRecommend(
            news.client.models.GetVideoArticleRecommendReqDTO(category, 100, pageNum)){
            callback.invoke(it)
        }
    }

    override suspend fun getVideoRecommend(pageNum: Int,category: VideoCategoryType): BaseRsp<List<news.client.models.VideoArticleRowDTO>>? {
        return news.client.apis.VideoArticleApi.getRecommend(
            news.client.models.GetVideoArticleRecommendReqDTO(category, 100, pageNum))
    }

    /**
     * The callback always runs exactly once. It gets the details only for a non-null, successful
     * response carrying data, and null in every other case, including a null response.
     */
    override fun getNewsDetail(id: Long, callback: (news.client.models.NewsArticleDetailsDTO?) -> Unit) {
        news.client.apis.NewsArticleApi.getDetails(news.client.models.GetNewArticleDetailsReqDTO(id)){
            if(it != null && it.isSuccess && it.busParam != null)
                callback.invoke(it.busParam)
            else
                callback.invoke(null)
        }
    }

    /**
     * The suspend form treats any failure or empty payload as null.
     */
    override suspend fun getNewsDetail(id: Long): news.client.models.NewsArticleDetailsDTO? {
        val result = news.client.apis.NewsArticleApi.getDetails(news.client.models.GetNewArticleDetailsReqDTO(id))
        return if(result.isSuccess && result.busParam != null)
                    result.busParam
                else
                    null
    }

    /**
     * Video ids are `Int` while news ids are `Long`. The callback still always runs once, with
     * null for a failure or a missing payload.
     */
    override fun getVideoDetail(id: Int, callback: (news.client.models.VideoArticleRowDTO?) -> Unit) {
        news.client.apis.VideoArticleApi.getDetails(news.client.models.GetVideoArticleDetailsReqDTO(id)){
            if(it.isSuccess && it.busParam != null)
                callback.invoke(it.busParam)
            else
                callback.invoke(null)
        }
    }

    /**
     * Returns the payload only on success with data present, otherwise null.
     */
    override suspend fun getVideoDetail(id: Int): news.client.models.VideoArticleRowDTO? {
        val result = news.client.apis.VideoArticleApi.getDetails(news.client.models.GetVideoArticleDetailsReqDTO(id))
        return if(result.isSuccess && result.busParam != null)
            result.busParam
        else
            null
    }
}
