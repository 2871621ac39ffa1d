package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.NoviceUserTaskDTO

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 新手教程相关
 */
object NewbieApi {

    /**
     * @description: 新手任务
     * @param callBack
     */
    @Throws(Throwable::class)
    fun getNewbieTask(callBack: (BaseRsp<List<NoviceUserTaskDTO>>)->Unit) {

        // Each call gets its own ApiClient, so signing state is never shared between requests.
        val apiClientInstance = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq.invoke()

        val path = "/newbie/missions"
        val url = ApiConfig.instance.apiHost + path

        val canNetwork = ApiConfig.instance.checkNetWork()
        // Offline with disk cache disabled: answer locally with a NetWorkUnavailable response and
        // send nothing. If the cache is enabled the request goes ahead, so a cached answer can
        // still be served.
        if (!canNetwork && !DiskCacheInterceptor.enable) {
            val rsp = BaseRsp<List<NoviceUserTaskDTO>>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )

            // The round trip through Gson makes the offline response the same shape a parsed
            // server reply would have.
            val rspJson = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>>>(){}.type)
            val backupResponseBody = Serializer.gson.fromJson<BaseRsp<List<NoviceUserTaskDTO>>>(rspJson, object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>>>(){}.type)
            // Posted to the main looper, so the callback always runs on the UI thread, even on
            // this early-return path.
            Handler(Looper.getMainLooper()).post {
                // -1 and an empty body mark a response that never reached the server. The
                // interceptor can veto delivery by returning false.
                if (ApiConfig.instance.responseBodyInterceptor(url, -1, "", backupResponseBody)) {
                    callBack.invoke(backupResponseBody)
                }
            }
            return
        }

        // The mutable refs let the enqueued callback record the HTTP code and raw body after this
        // method returns.
        val responseCode = Ref.IntRef()
        val responseBody = Ref.ObjectRef<String?>()
        val requestBodyStr = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>(){}.type)
        // The pair's first item is the body that is sent. The second is only passed to the request
        // interceptor, as an empty string when null.
        val signPostBody = apiClientInstance.getSignOrEncrypt(requestBodyStr)
        // The interceptor sees the exact signed body before the call is built.
        ApiConfig.instance.requestBodyInterceptor(url, signPostBody.first, signPostBody.second ?: "")
        val call = apiClientInstance.getCall(
            url,
            signPostBody.first as String
        )
        // Asynchronous: the method returns at once, and the result arrives only through callBack.
        call.enqueue(GetNewbieTaskPost2(apiClientInstance,responseCode, responseBody, url, callBack, signPostBody))
    }
    /**
     * @description: 新手任务
     */
    suspend fun getNewbieTask(): BaseRsp<List<NoviceUserTaskDTO>> {
        val apiClientInstance = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke()
        val path = "/newbie/missions"
        // The path is passed relative. Building the URL, the network check and signing are left to
        // GetNewbieTaskPost3 on the IO dispatcher.
        return withContext(Dispatchers.IO, GetNewbieTaskPost3(apiClientInstance,path,baseReq))
    }


    /**
     * @description: 邀请分享
     * @param callBack
     */
    @Throws(Throwable::class)
    fun invitationShare(callBack: (BaseRsp<Any?>)->Unit) {

        val apiClientInstance = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq.invoke()

        val path = "/newbie/share"
        val url = ApiConfig.instance.apiHost + path

        val canNetwork = ApiConfig.instance.checkNetWork()
        // Same offline short-circuit as getNewbieTask. The data field stays null.
        if (!canNetwork && !DiskCacheInterceptor.enable) {
            val rsp = BaseRsp<Any?>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )

            val rspJson = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any?>>(){}.type)
            val backupResponseBody = Serializer.gson.fromJson<BaseRsp<Any?>>(rspJson, object : TypeToken<BaseRsp<Any?>>(){}.type)
            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor(url, -1, "", backupResponseBody)) {
                    callBack.invoke(backupResponseBody)
                }
            }
            return
        }

        val responseCode = Ref.IntRef()
        val responseBody = Ref.ObjectRef<String?>()
        val requestBodyStr = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>(){}.type)
        val signPostBody = apiClientInstance.getSignOrEncrypt(requestBodyStr)
        ApiConfig.instance.requestBodyInterceptor(url, signPostBody.first, signPostBody.second ?: "")
        val call = apiClientInstance.getCall(
            url,
            signPostBody.first as String
        )
        // The callback's result type is BaseRsp<Any?>, unlike the BaseRsp<Any> used by the
        // strategy calls.
        call.enqueue(InvitationSharePost2(apiClientInstance,responseCode, responseBody, url, callBack, signPostBody))
    }
    /**
     * @description: 邀请分享
     */
    suspend fun invitationShare(): BaseRsp<Any?> {
        val apiClientInstance = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke()
        val path = "/newbie/share"
        // Runs on Dispatchers.IO, so callers may suspend from the main thread.
        return withContext(Dispatchers.IO, InvitationSharePost3(apiClientInstance,path,baseReq))
    }


    /**
     * @description: 浏览策略
     * @param callBack
     */
    @Throws(Throwable::class)
    fun browseStrategy(callBack:(BaseRsp<Any>)->Unit) {

        val apiClientInstance = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq.invoke()

        val path = "/newbie/read_strategy"
        val url = ApiConfig.instance.apiHost + path

        val canNetwork = ApiConfig.instance.checkNetWork()
        // Offline with no disk cache: answer with a local failure response instead of a request.
        if (!canNetwork && !DiskCacheInterceptor.enable) {
            val rsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )

            val rspJson = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>(){}.type)
            val backupResponseBody = Serializer.gson.fromJson<BaseRsp<Any>>(rspJson, object : TypeToken<BaseRsp<Any>>(){}.type)
            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor(url, -1, "", backupResponseBody)) {
                    callBack.invoke(backupResponseBody)
                }
            }
            return
        }

        val responseCode = Ref.IntRef()
        val responseBody = Ref.ObjectRef<String?>()
        val requestBodyStr = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>(){}.type)
        val signPostBody = apiClientInstance.getSignOrEncrypt(requestBodyStr)
        ApiConfig.instance.requestBodyInterceptor(url, signPostBody.first, signPostBody.second ?: "")
        val call = apiClientInstance.getCall(
            url,
            signPostBody.first as String
        )
        // The result is delivered later through BrowseStrategyPost2.
        call.enqueue(BrowseStrategyPost2(apiClientInstance,responseCode, responseBody, url, callBack, signPostBody))
    }
    /**
     * @description: 浏览策略
     */
    suspend fun browseStrategy(): BaseRsp<Any> {
        val apiClientInstance = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke()
        val path = "/newbie/read_strategy"
        // The suspending variant returns the response and does not use the callback interceptor
        // path shown above.
        return withContext(Dispatchers.IO, BrowseStrategyPost3(apiClientInstance,path,baseReq))
    }


    /**
     * @description: 是否浏览过策略
     * @param callBack
     */
    @Throws(Throwable::class)
    fun isBrowseStrategy(callBack: (BaseRsp<Any>)->Unit) {

        val apiClientInstance = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq.invoke()

        val path = "/newbie/is_read_strategy"
        val url = ApiConfig.instance.apiHost + path

        val canNetwork = ApiConfig.instance.checkNetWork()
        // Offline with no disk cache: answer with a local failure response instead of a request.
        if (!canNetwork && !DiskCacheInterceptor.enable) {
            val rsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )

            val rspJson = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>(){}.type)
            val backupResponseBody = Serializer.gson.fromJson<BaseRsp<Any>>(rspJson, object : TypeToken<BaseRsp<Any>>(){}.type)
            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor(url, -1, "", backupResponseBody)) {
                    callBack.invoke(backupResponseBody)
                }
            }
            return
        }

        val responseCode = Ref.IntRef()
        val responseBody = Ref.ObjectRef<String?>()
        val requestBodyStr = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>(){}.type)
        val signPostBody = apiClientInstance.getSignOrEncrypt(requestBodyStr)
        ApiConfig.instance.requestBodyInterceptor(url, signPostBody.first, signPostBody.second ?: "")
        val call = apiClientInstance.getCall(
            url,
            signPostBody.first as String
        )
        // The result is delivered later through IsBrowseStrategyPost2.
        call.enqueue(IsBrowseStrategyPost2(apiClientInstance,responseCode, responseBody, url, callBack, signPostBody))
    }
    /**
     * @description: 是否浏览过策略
     */
    suspend fun isBrowseStrategy(): BaseRsp<Any> {
        val apiClientInstance = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke()
        val path = "/newbie/is_read_strategy"
        // The request body comes only from createBaseReq, so no extra parameters are sent.
        return withContext(Dispatchers.IO, IsBrowseStrategyPost3(apiClientInstance,path,baseReq))
    }
}
