/*
 * Sends a play-count increment request for a video article and returns the outcome as a BaseRsp
 * with an untyped data field. It follows the same sequence as getRowsPost: serialize the request
 * with Gson, sign or encrypt it, notify the body interceptor, run the call synchronously, then map
 * the HTTP status or the caught exception to the parsed reply or a locally built error response.
 * All results pass through the single _response variable before one final cast.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp

/**
 * Extension on VideoArticleApi. The URL is apiHost followed directly by path. With data typed
 * Any?, Gson fills it using its default mapping, so JSON objects become maps and numbers become
 * doubles.
 */
suspend fun VideoArticleApi.incrementPlay(path: String, baseReqest: BaseReqest?): BaseRsp<Any?> {
    // Starts as null and may briefly hold a failed Result. It ends holding a BaseRsp on every
    // completed path.
    var _response: Any? = null
    val _requestUrl = ApiConfig.instance.apiHost + path
    // Offline without a disk cache: answer locally with a network-unavailable response
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Offline reply built locally. Its message comes from key -1, and checkNotNull throws
        // IllegalStateException when the map lacks it.
        val _baseRsp = BaseRsp<Any?>(
            BaseRspCode.NetWorkUnavailable.value,
            checkNotNull(ApiClient.codeToMsgMap[-1]) { "" },
            false,
            "",
            "",
            null
        )
        // The Gson round trip gives the local reply the same construction path as a parsed server
        // body.
        _response = Serializer.gson.fromJson(
            Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type),
            object : TypeToken<BaseRsp<Any?>>() {}.type
        ) as BaseRsp<Any?>
    } else {
        // A null request still serializes, to the JSON literal null.
        val _body = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReqest?>() {}.type)
        // The first pair element becomes the sent body. The second, or an empty string when null,
        // is only reported to interceptors.
        val _signOrEncrypt = this.getSignOrEncrypt(_body)
        ApiConfig.instance.requestBodyInterceptor(_requestUrl, _signOrEncrypt.first, _signOrEncrypt.second ?: "")
        // Blocking execute() inside runCatching. Exceptions become a failed Result rather than
        // propagating.
        var _result: Result<okhttp3.Response> = kotlin.runCatching {
            getCall(
                _requestUrl,
                _signOrEncrypt.first
            ).execute()
        }
        // Taken for any HTTP status, because only transport-level exceptions count as failure.
        if (_result.isSuccess) {
            _result.getOrThrow().let {
                val _code = it.code()
                // A null body throws here, outside runCatching, so the caller sees that exception.
                // string() also closes the body.
                val _element = it.body()?.string() ?: throw NullPointerException()
                // 200 parses the body. 502, 404 and all other codes ignore the body and use the
                // NotFound code with message keys -2, -3 and -5.
                _response = when (_code) {
                    200 -> {
                        // Only this arm uses the server's own JSON.
                        Serializer.gson.fromJson(
                            _element,
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ) as BaseRsp<Any?>
                    }
                    // 502 maps to message key -2.
                    502 -> {
                        val _baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ) as BaseRsp<Any?>
                    }
                    // 404 maps to message key -3.
                    404 -> {
                        val _baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ) as BaseRsp<Any?>
                    }
                    else -> {
                        // Any other status, such as 500 or 401, maps to key -5.
                        val _baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ) as BaseRsp<Any?>
                    }
                }
            }
        } else {
            // Placeholder. The onFailure block below always reassigns _response when the Result
            // failed.
            _response = _result
        }
        _result.onFailure {
            // Reports the failure before mapping it. Only the message survives in the wrapped
            // Exception.
            ApiConfig.instance.requestErrorInterceptor(_requestUrl, _signOrEncrypt.first, _signOrEncrypt.second ?: "", Exception(it.message))
            // Timeouts of either kind give the Timeout code with key -7. Everything else gives
            // SystemError with key -8.
            _response = when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    val _baseRsp = BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ) as BaseRsp<Any?>
                }
                else -> {
                    val _baseRsp = BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ) as BaseRsp<Any?>
                }
            }
        }
        // Parsing yielded nothing: fall back to a system-error response
        if (_response == null) {
            // Fallback keyed -6, separate from the failure key -8.
            val _baseRsp = BaseRsp<Any?>(
                BaseRspCode.SystemError.value,
                checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                false,
                "",
                "",
                null
            )
            _response = Serializer.gson.fromJson(
                Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type),
                object : TypeToken<BaseRsp<Any?>>() {}.type
            ) as BaseRsp<Any?>
        }
    }

    // Unchecked cast of the collected result. Every completed path above stored a BaseRsp<Any?>.
    return _response as BaseRsp<Any?>
}
