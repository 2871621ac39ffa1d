/*
 * Runs one API call on the IO dispatcher and turns every outcome into a BaseRsp<R>. The request is
 * serialized as BaseReq<T> and passed through getSignOrEncrypt. The result goes to
 * requestBodyInterceptor and is then sent with getCall(...).execute(). HTTP statuses, thrown
 * errors and null results each map to a fixed BaseRspCode plus a message from
 * ApiClient.codeToMsgMap under a negative key. Synthesized responses are built as BaseRsp<Any>,
 * written to JSON and read back as BaseRsp<R> so they match the caller's type argument.
 */
package news.client.infrastructure

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp

/**
 * 底层请求方法
 */
internal suspend inline fun <reified R, reified T> ApiClient.sendRequest(
    path: String, baseReqest: BaseReq<T>
): BaseRsp<R> = withContext(Dispatchers.IO) {
    val url = ApiConfig.instance.apiHost + path
    // Returns early only when offline and the disk cache is off; with the cache enabled an offline
    // call still goes through to getCall.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val code = BaseRspCode.NetWorkUnavailable
        // Key -1 must exist in codeToMsgMap, otherwise error("") throws IllegalStateException
        // instead of returning a response.
        return@withContext Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(code.value,
            ApiClient.codeToMsgMap[-1] ?: error("")), object : TypeToken<BaseRsp<R>>() {}.type),
            object : TypeToken<BaseRsp<R>>() {}.type)
    }
    var baseRsp: BaseRsp<R>? = null
    var error: Throwable? = null
    // The first element is what gets sent; the second may be null and reaches the interceptors as
    // an empty string.
    val baseRequestCipher = getSignOrEncrypt(Serializer.gson.toJson(
        baseReqest, object : TypeToken<BaseReq<T>>() {}.type
    ))
    ApiConfig.instance.requestBodyInterceptor(url, baseRequestCipher.first, baseRequestCipher.second ?: "")
    // Only the call itself is guarded; failures while mapping the response propagate to the caller
    runCatching {
        // execute() blocks the calling thread, which is why the whole function runs inside
        // Dispatchers.IO.
        getCall(url, baseRequestCipher.first).execute()
    }.onSuccess { response ->
        val result = response.body()!!.string()

        // Non-200 bodies are read above but ignored; 502, 404 and other statuses all carry
        // BaseRspCode.NotFound and differ only in message key (-2, -3, -5).
        baseRsp = when (response.code()) {
            200 -> {
                Serializer.gson.fromJson(result, object : TypeToken<BaseRsp<R>>() {}.type)
            }
            502 -> {
                val code = -2
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""))
                    , object : TypeToken<BaseRsp<R>>() {}.type)
                    , object : TypeToken<BaseRsp<R>>() {}.type)
            }
            404 -> {
                val code = -3
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""))
                    , object : TypeToken<BaseRsp<R>>() {}.type)
                    , object : TypeToken<BaseRsp<R>>() {}.type)
            }
            else -> {
                val code = -5
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""))
                    , object : TypeToken<BaseRsp<R>>() {}.type)
                    , object : TypeToken<BaseRsp<R>>() {}.type)
            }
        }
    }.onFailure {
        error = it
    }
    // Copied into a val so the compiler can smart-cast the var captured by the lambda.
    val requestError = error
    if (requestError != null) {
        // The interceptor receives a new Exception carrying only the message, not the original
        // type or stack trace.
        ApiConfig.instance.requestErrorInterceptor(url, baseRequestCipher.first, baseRequestCipher.second
            ?: "", Exception(requestError.message))
        // TimeoutException and SocketTimeoutException become Timeout with key -7; any other
        // throwable becomes SystemError with key -8.
        baseRsp = when (requestError) {
            is TimeoutException, is SocketTimeoutException -> {
                val code = -7
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[code] ?: error(""))
                    , object : TypeToken<BaseRsp<R>>() {}.type)
                    , object : TypeToken<BaseRsp<R>>() {}.type)
            }
            else -> {
                val code = -8
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[code] ?: error(""))
                    , object : TypeToken<BaseRsp<R>>() {}.type)
                    , object : TypeToken<BaseRsp<R>>() {}.type)
            }
        }
    }

    // Reached when nothing set baseRsp, for example a 200 with an empty body, since Gson returns
    // null for empty input; this yields SystemError with key -6.
    baseRsp ?: run {
        val code = -6
        Serializer.gson.fromJson(Serializer.gson.toJson(
            BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[code] ?: error(""))
            , object : TypeToken<BaseRsp<R>>() {}.type)
            , object : TypeToken<BaseRsp<R>>() {}.type)
    }

}
