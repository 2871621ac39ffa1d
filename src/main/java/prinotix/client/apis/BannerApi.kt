package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.BaseReqTypeToken1
import prinotix.client.infrastructure.BaseReqTypeToken2
import prinotix.client.infrastructure.BaseReqTypeToken3
import prinotix.client.infrastructure.BaseReqTypeToken4
import prinotix.client.infrastructure.BaseReqTypeToken5
import prinotix.client.infrastructure.BaseReqTypeToken6
import prinotix.client.infrastructure.BaseReqTypeToken7
import prinotix.client.infrastructure.BaseReqTypeToken8
import prinotix.client.infrastructure.BaseReqTypeToken9
import prinotix.client.infrastructure.BaseReqTypeToken10
import prinotix.client.infrastructure.BaseReqTypeToken11
import prinotix.client.infrastructure.BaseReqTypeToken12
import prinotix.client.infrastructure.DoCallbackInMainLoopRunnable
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp
import prinotix.client.models.PostClickCountReq
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Each endpoint has a callback form that posts its result to the main thread and a suspend form
 * that runs the request on Dispatchers.IO; both build a fresh ApiClient and base request per call.
 */
object BannerApi {
    /**
    * 获取 list 广告
    * 获取返回 list
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getBanner(callBack: (BaseRsp<List<BannerDTO?>?>) -> Unit) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        val requestUrl = ApiConfig.instance.apiHost + "/banner/list"
        // The offline short-circuit is taken only when the network check fails and the disk cache
        // is off; with the cache on, the request is still enqueued so a cached response can answer
        // it.
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {  // 没有网络
            // The offline response is built locally with the NetWorkUnavailable code; a missing
            // message for key -1 in codeToMsgMap throws here instead of passing the callback a
            // null message.
            val rsp: BaseRsp<List<BannerDTO?>?> = BaseRsp(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]?:throw IllegalStateException(""), false, "", "", null)
            // Serializing and parsing back runs the local response through the same Gson path as a
            // network reply, so the callback receives an object shaped like a parsed server
            // response.
            val rspString = Serializer.gson.toJson(rsp, BaseReqTypeToken1().type)
            val rspObject = Serializer.gson.fromJson<BaseRsp<List<BannerDTO?>?>>(rspString, GetBannerTypeToken().type)
            // Status -1 and an empty body mark a response that never reached the server.
            val callbackInMainLoopRunnable = DoCallbackInMainLoopRunnable(requestUrl, -1, "", rspObject, callBack)
            // Posting to the main looper means the callback always runs on the UI thread, even
            // when getBanner is called from a background thread, and never before getBanner
            // returns.
            val uiHandler =  Handler(Looper.getMainLooper())
            uiHandler.post(callbackInMainLoopRunnable)
        } else {
            // These holders are shared with the callback so it can record the HTTP status and raw
            // body once the enqueued call completes.
            val statusCode = Ref.IntRef()
            val requestBody = Ref.ObjectRef<String?>()
            // The pair returned here supplies the request body (first) for the call and a second
            // value that may be null; only first is sent.
            val contentType = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseReq, BaseReqTypeToken10().type))
            // The interceptor sees the body before enqueue, with an empty string standing in when
            // the second value is null.
            ApiConfig.instance.requestBodyInterceptor.invoke(requestUrl, contentType.first, contentType.second?:"")
            val callback = GetBannerCallback(apiClient, statusCode, requestBody, requestUrl, callBack, contentType)
            // enqueue returns at once; the response reaches callBack through GetBannerCallback,
            // not through this method.
            apiClient.getCall(requestUrl, contentType.first).enqueue(callback)
        }
    }

    /**
     * 获取 list 广告
     * 获取返回 list
     * 协程版本
     */
    suspend fun getBanner(): BaseRsp<List<BannerDTO?>?>? {
        // The suspend form skips the offline check and may return null, so callers must handle a
        // null response as well as error codes.
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        val postJob = GetBannerPost3(apiClient, "/banner/list", baseReq)
        // withContext moves the blocking request off the caller's thread; callers may invoke this
        // from the main dispatcher.
        return withContext(Dispatchers.IO, postJob)
    }

    /**
    * 广告点击量+1
    */
    fun postClickCount(req: PostClickCountReq, callBack: (BaseRsp<Any?>) -> Unit) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The click request carries the request object as busParam on top of the common base
        // fields.
        baseReq.busParam = req
        val requestUrl = ApiConfig.instance.apiHost + "/banner/update_clicks"
        // Same offline rule as getBanner: fail fast only when there is no network and no disk
        // cache to fall back on.
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {  // 没有网络
            val rsp: BaseRsp<Any?> = BaseRsp(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]?:throw IllegalStateException(""), false, "", "", null)
            val rspString = Serializer.gson.toJson(rsp, BaseReqTypeToken2().type)
            val rspObject = Serializer.gson.fromJson<BaseRsp<Any?>>(rspString, PostClickCountTypeToken().type)
            val callbackInMainLoopRunnable = DoCallbackInMainLoopRunnable(requestUrl, -1, "", rspObject, callBack)
            val uiHandler =  Handler(Looper.getMainLooper())
            uiHandler.post(callbackInMainLoopRunnable)
        } else {
            val statusCode = Ref.IntRef()
            val requestBody = Ref.ObjectRef<String?>()
            val contentType = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseReq, BaseReqTypeToken11().type))
            ApiConfig.instance.requestBodyInterceptor.invoke(requestUrl, contentType.first, contentType.second?:"")
            val callback = PostClickCountCallback(apiClient, statusCode, requestBody, requestUrl, callBack, contentType)
            apiClient.getCall(requestUrl, contentType.first).enqueue(callback)
        }
    }

    /**
     * 广告点击量+1
     * 获取返回 Any
     * 协程版本
     */
    suspend fun postClickCount(req: PostClickCountReq): BaseRsp<Any?>? {
        // No offline check here either; a failure surfaces as a null or error response from the IO
        // job.
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val postJob = PostClickCountPost3(apiClient, "/banner/update_clicks", baseReq)
        return withContext(Dispatchers.IO, postJob)
    }

    /**
    * 获取广告 list 并更新
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getUserCenterBanner(callBack: (BaseRsp<List<BannerDTO?>?>) -> Unit) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Unlike /banner/list, this path also updates server state, so repeated calls are not free
        // of side effects.
        val requestUrl = ApiConfig.instance.apiHost + "/banner/list_and_update"
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {  // 没有网络
            val rsp: BaseRsp<List<BannerDTO?>?> = BaseRsp(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]?:throw IllegalStateException(""), false, "", "", null)
            val rspString = Serializer.gson.toJson(rsp, BaseReqTypeToken3().type)
            val rspObject = Serializer.gson.fromJson<BaseRsp<List<BannerDTO?>?>>(rspString, GetUserCenterBannerTypeToken().type)
            val callbackInMainLoopRunnable = DoCallbackInMainLoopRunnable(requestUrl, -1, "", rspObject, callBack)
            val uiHandler =  Handler(Looper.getMainLooper())
            uiHandler.post(callbackInMainLoopRunnable)
        } else {
            val statusCode = Ref.IntRef()
            val requestBody = Ref.ObjectRef<String?>()
            val contentType = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseReq, BaseReqTypeToken12().type))
            ApiConfig.instance.requestBodyInterceptor.invoke(requestUrl, contentType.first, contentType.second?:"")
            val callback = GetUserCenterBannerCallback(apiClient, statusCode, requestBody, requestUrl, callBack, contentType)
            apiClient.getCall(requestUrl, contentType.first).enqueue(callback)
        }
    }

    /**
     * 获取广告 list 并更新
     * 协程版本
     */
    suspend fun getUserCenterBanner(): BaseRsp<List<BannerDTO?>?>? {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        val postJob = GetUserCenterBannerPost3(apiClient, "/banner/list_and_update", baseReq)
        return withContext(Dispatchers.IO, postJob)
    }

    /**
    * 轮播信息
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getCarouselList(callBack: (BaseRsp<List<CarouselRsp?>?>) -> Unit) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        val requestUrl = ApiConfig.instance.apiHost + "/banner/carousel/list"
        // Carousel endpoints follow the same offline and enqueue sequence, typed with CarouselRsp
        // lists.
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {  // 没有网络
            val rsp: BaseRsp<List<CarouselRsp?>?> = BaseRsp(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]?:throw IllegalStateException(""), false, "", "", null)
            val rspString = Serializer.gson.toJson(rsp, BaseReqTypeToken4().type)
            val rspObject = Serializer.gson.fromJson<BaseRsp<List<CarouselRsp?>?>>(rspString, GetCarouselListTypeToken().type)
            val callbackInMainLoopRunnable = DoCallbackInMainLoopRunnable(requestUrl, -1, "", rspObject, callBack)
            val uiHandler =  Handler(Looper.getMainLooper())
            uiHandler.post(callbackInMainLoopRunnable)
        } else {
            val statusCode = Ref.IntRef()
            val requestBody = Ref.ObjectRef<String?>()
            val contentType = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseReq, BaseReqTypeToken7().type))
            ApiConfig.instance.requestBodyInterceptor.invoke(requestUrl, contentType.first, contentType.second?:"")
            val callback = GetCarouselListCallback(apiClient, statusCode, requestBody, requestUrl, callBack, contentType)
            apiClient.getCall(requestUrl, contentType.first).enqueue(callback)
        }
    }

    /**
     * 轮播信息
     * 协程版本
     */
    suspend fun getCarouselList(): BaseRsp<List<CarouselRsp?>?>? {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        val postJob = GetCarouselListPost3(apiClient, "/banner/carousel/list", baseReq)
        return withContext(Dispatchers.IO, postJob)
    }

    /**
    * 获取提现成功页面轮播信息
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getCashCarouselList(callBack: (BaseRsp<List<CarouselRsp?>?>) -> Unit) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The path is relative to apiHost in the callback form but passed bare to the Post3 job in
        // the suspend form.
        val requestUrl = ApiConfig.instance.apiHost + "/banner/carousel/cash/list"
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {  // 没有网络
            val rsp: BaseRsp<List<CarouselRsp?>?> = BaseRsp(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]?:throw IllegalStateException(""), false, "", "", null)
            val rspString = Serializer.gson.toJson(rsp, BaseReqTypeToken5().type)
            val rspObject = Serializer.gson.fromJson<BaseRsp<List<CarouselRsp?>?>>(rspString, GetCashCarouselListTypeToken().type)
            val callbackInMainLoopRunnable = DoCallbackInMainLoopRunnable(requestUrl, -1, "", rspObject, callBack)
            val uiHandler =  Handler(Looper.getMainLooper())
            uiHandler.post(callbackInMainLoopRunnable)
        } else {
            val statusCode = Ref.IntRef()
            val requestBody = Ref.ObjectRef<String?>()
            val contentType = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseReq, BaseReqTypeToken8().type))
            ApiConfig.instance.requestBodyInterceptor.invoke(requestUrl, contentType.first, contentType.second?:"")
            val callback = GetCashCarouselListCallback(apiClient, statusCode, requestBody, requestUrl, callBack, contentType)
            apiClient.getCall(requestUrl, contentType.first).enqueue(callback)
        }
    }

    /**
     * 获取提现成功页面轮播信息
     * 协程版本
     */
    suspend fun getCashCarouselList(): BaseRsp<List<CarouselRsp?>?>? {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        val postJob = GetCashCarouselListPost3(apiClient, "/banner/carousel/cash/list", baseReq)
        return withContext(Dispatchers.IO, postJob)
    }

    /**
    * 获取签到成功页面轮播信息
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getSignInCarouselList(callBack: (BaseRsp<List<CarouselRsp?>?>) -> Unit) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The sign-in carousel uses the same flow; only the path and the type tokens differ.
        val requestUrl = ApiConfig.instance.apiHost + "/banner/carousel/sign_in/list"
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {  // 没有网络
            val rsp: BaseRsp<List<CarouselRsp?>?> = BaseRsp(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]?:throw IllegalStateException(""), false, "", "", null)
            val rspString = Serializer.gson.toJson(rsp, BaseReqTypeToken6().type)
            val rspObject = Serializer.gson.fromJson<BaseRsp<List<CarouselRsp?>?>>(rspString, GetSignInCarouselListTypeToken().type)
            val callbackInMainLoopRunnable = DoCallbackInMainLoopRunnable(requestUrl, -1, "", rspObject, callBack)
            val uiHandler =  Handler(Looper.getMainLooper())
            uiHandler.post(callbackInMainLoopRunnable)
        } else {
            val statusCode = Ref.IntRef()
            val requestBody = Ref.ObjectRef<String?>()
            val contentType = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseReq, BaseReqTypeToken9().type))
            ApiConfig.instance.requestBodyInterceptor.invoke(requestUrl, contentType.first, contentType.second?:"")
            val callback = GetSignInCarouselListCallback(apiClient, statusCode, requestBody, requestUrl, callBack, contentType)
            apiClient.getCall(requestUrl, contentType.first).enqueue(callback)
        }
    }

    /**
     * 获取签到成功页面轮播信息
     * 协程版本
     */
    suspend fun getSignInCarouselList(): BaseRsp<List<CarouselRsp?>?>? {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        val postJob = GetSignInCarouselListPost3(apiClient, "/banner/carousel/sign_in/list", baseReq)
        return withContext(Dispatchers.IO, postJob)
    }

}
