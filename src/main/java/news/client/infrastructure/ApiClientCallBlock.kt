/*
 * Runs one blocking API call for a path and request object and turns every outcome into an untyped
 * Gson value of one shape. execute serializes the request, passes it through the client's
 * sign-or-encrypt step and the request interceptor, runs the call, then maps the HTTP status or
 * any thrown exception to a result. Error results are built as BaseRsp objects, written to JSON
 * and read back as Any. Callers therefore get the same map form whether the server answered or the
 * client produced the error.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp

/**
 * Holds one call's client, path and request; each execute call serializes baseRequest again and
 * runs a fresh call.
 */
internal class ApiClientCallBlock(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any
) {
    /**
     * Returns the parsed body on status 200, otherwise an error response whose code picks its
     * message from ApiClient.codeToMsgMap. A code missing from that map makes the message lookup
     * throw: inside mapCatching this becomes the -8 result, while from the offline, timeout, -8
     * and -6 branches it reaches the caller.
     */
    fun execute(): Any? {
        val url = ApiConfig.instance.apiHost + path
        // With no network and the disk cache off, returns code -1 at once and calls neither
        // interceptor; with the cache on, the call goes ahead even offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // Writing the BaseRsp to JSON and reading it back as Any gives the same untyped map
            // form as a parsed server body.
            return Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    createErrorBaseRspFromJson(
                        baseCode = BaseRspCode.NetWorkUnavailable,
                        code = -1
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<Any>() {}.type
            )
        }
        var baseResponse: Any? = null
        var code = 0
        var responseBodyStr: String? = null
        var error: Throwable? = null
        val requestBodyStr =
            Serializer.gson.toJson(baseRequest, object : TypeToken<Any>() {}.type)
        // The first element is the body actually sent; the second only goes to the interceptors,
        // as an empty string when null.
        val requestBody = client.getSignOrEncrypt(requestBodyStr)
        // Called before the call is built, so it sees every request that gets past the offline
        // check, including ones that fail later.
        ApiConfig.instance.requestBodyInterceptor(url, requestBody.first, requestBody.second ?: "")
        runCatching {
            val call = client.getCall(url = url, content = requestBody.first)
            // Synchronous: blocks the calling thread until a response arrives or the call throws.
            val rsp = call.execute()
            // A response with no body makes the non-null assertion throw here, so it is
            // handled as a failure below.
            responseBodyStr = rsp.body()?.string()!!
            rsp
        }.mapCatching { rsp ->
            code = rsp.code()
            // Only status 200 parses the body; any other status discards it and yields a NotFound
            // response with a local code, e.g. a 500 becomes code -5 with the message registered
            // for -5.
            baseResponse = when (code) {
                200 -> {
                    Serializer.gson.fromJson(
                        responseBodyStr,
                        object : TypeToken<Any>() {}.type
                    )

                }
                502 -> {
                    code = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            createErrorBaseRspFromJson(
                                baseCode = BaseRspCode.NotFound,
                                code = code
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
                404 -> {
                    code = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            createErrorBaseRspFromJson(
                                baseCode = BaseRspCode.NotFound,
                                code = code
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
                else -> {
                    code = -5
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            createErrorBaseRspFromJson(
                                baseCode = BaseRspCode.NotFound,
                                code = code
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
            }
        }.onFailure {
            // Read below by the error interceptor and the timeout check.
            error = it
        }
        // Only exceptions from building or executing the call or reading or parsing its body
        // reach here; status errors were handled above.
        if (error != null) {
            // The interceptor receives a new Exception holding only the message, not the original
            // exception type or stack trace.
            ApiConfig.instance.requestErrorInterceptor(
                url,
                requestBody.first,
                requestBody.second ?: "",
                Exception(error!!.message)
            )
            // Example: a SocketTimeoutException gives code -7 with BaseRspCode.Timeout; a missing
            // body, from the failed non-null assertion, gives -8 with SystemError.
            when (error) {
                is TimeoutException, is SocketTimeoutException -> {
                    code = -7
                    baseResponse = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            createErrorBaseRspFromJson(
                                baseCode = BaseRspCode.Timeout,
                                code = code
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
                else -> {
                    code = -8
                    baseResponse = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            createErrorBaseRspFromJson(
                                baseCode = BaseRspCode.SystemError,
                                code = code
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
            }
        }
        // Covers a null parse, e.g. status 200 with an empty body, which Gson reads as null and
        // which therefore ends as code -6.
        baseResponse = baseResponse ?: Serializer.gson.fromJson(
            Serializer.gson.toJson(
                createErrorBaseRspFromJson(
                    baseCode = BaseRspCode.SystemError,
                    code = -6
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ),
            object : TypeToken<Any>() {}.type
        )
        return baseResponse
    }

    // Error response carrying the message registered for the given code
    private fun createErrorBaseRspFromJson(baseCode: BaseRspCode, code: Int): BaseRsp<Any> =
        BaseRsp<Any>(baseCode.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
}
