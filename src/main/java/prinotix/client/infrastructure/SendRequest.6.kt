/*
 * Sends one API request and always turns the outcome into a value of the caller's type T, building
 * a BaseRsp when it cannot use the server's reply. It works in order: check whether it is offline,
 * sign or encrypt the request, pass the body to the request-body interceptor, run the call, then
 * map the HTTP status or the thrown exception to a result. An error result is made by turning a
 * BaseRsp into JSON and parsing that JSON back as T. Each error message is looked up in
 * ApiClient.codeToMsgMap by a negative key.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * T must be reified so that TypeToken<T> keeps the real target type at each call site. T should
 * have the shape of BaseRsp, because error results are BaseRsp JSON parsed as T.
 */
public suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseReqest: Any?): T? {
    val url = ApiConfig.instance.apiHost+path
    var resultResponse: T? = null

    // Returns early only when the network is down and the disk cache is off. When the cache is on,
    // the request still goes ahead.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Uses a JSON round trip rather than a cast, because T is known only as a reified type. If
        // key -1 is missing, error("") throws instead of returning.
        resultResponse = Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,"","",null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ),
            object : TypeToken<T>() {}.type
        )

        return resultResponse
    }
    // Serializes the request as BaseReq<Any>. The first item of the pair is the body that goes to
    // getCall. The second item goes only to the interceptors, with null replaced by "".
    val encryptOrSignResult    = getSignOrEncrypt(Serializer.gson.toJson(baseReqest,object : TypeToken<BaseReq<Any>>() {}.type))
    /*
     *
     * 添加通用拦截器例如签名、追加token等行为
     *
     */
    ApiConfig.instance.requestBodyInterceptor(url,encryptOrSignResult.first, encryptOrSignResult.second?:"")

    runCatching {
        // If the response body is null, !! throws. runCatching turns that into a failure, so it
        // ends in the non-timeout branch with key -8.
        getCall(url,encryptOrSignResult.first).execute().let { rsp -> rsp to rsp.body?.string()!! }
    }.onSuccess {
        var responseBody: String = it.second
        // Each status yields a T?, and only 200 parses the body the server sent.
        val onGetCodeLambda = when (it.first.code) {
            200 -> {
                try {
                    // The body must be decrypted before it is parsed. If decryption or parsing
                    // throws, the catch returns ResolveResponseContentError with key -4.
                    if(ApiConfig.instance.isEncrypt)
                        responseBody = Utils.decryptDES(responseBody, "CHANGEME")

                    Serializer.gson.fromJson<T>(responseBody, object : TypeToken<T>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()

                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,"","",null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
                }
            }
            // Each case builds its own error message: 502 uses key -2, 404 uses -3 and any other
            // status uses -5.
            502 -> {

                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""), false,"","",null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
            404 -> {
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""), false,"","",null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
            else -> {
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""), false,"","",null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
        }
        // Set only here on success. If a 200 body parses to null, such as the literal "null", the
        // value stays null and the fallback below handles it.
        resultResponse = onGetCodeLambda
    }.onFailure {
        /**
         * 分2种情况:
         * 1. 网络请求超时
         * 2. 其他请求异常
         */
        ApiConfig.instance.requestErrorInterceptor(url,encryptOrSignResult.first, encryptOrSignResult.second?:"",Exception(it.message))

        // requestErrorInterceptor runs first for every failure. Then a TimeoutException or
        // SocketTimeoutException maps to Timeout with key -7, and anything else to SystemError
        // with key -8.
        when(it){
            is TimeoutException, is SocketTimeoutException-> {
                resultResponse = Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error("")        , false,"","",null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
            else -> {
                resultResponse = Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error("")        , false,"","",null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
        }

    }

    // No response could be built: fall back to a generic system error
    if(resultResponse==null)
        // Reached when no branch produced a value, for example an empty 200 body, which gson
        // parses to null. It uses key -6.
        resultResponse = Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error("")        , false,"","",null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ),
            object : TypeToken<T>() {}.type
        )

    // The return type is T?, but every path above tries to supply a value, so callers normally get
    // an error response rather than null.
    return resultResponse

}
