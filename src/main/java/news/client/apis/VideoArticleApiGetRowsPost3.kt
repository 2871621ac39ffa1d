/*
 * Posts an article-list request for the video API and turns the outcome into a BaseRsp of
 * paginated article data. The request object is serialized with the shared Gson, passed through
 * getSignOrEncrypt, reported to the config's body interceptor and sent synchronously. The HTTP
 * status or the thrown exception then picks either the parsed server body or a locally built error
 * response whose message comes from ApiClient.codeToMsgMap. The mutable _response collects the
 * result along the way and is cast once at the end.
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
 * Extension on VideoArticleApi. apiHost and path are joined by plain concatenation, so any slash
 * between them must come from one of the two. A null baseReqest is serialized by Gson as the text
 * null and is still sent.
 */
suspend fun VideoArticleApi.getRowsPost(path: String, baseReqest: BaseReqest?): BaseRsp<PaginatedArticleListApiData?> {
    // Typed Any? so it can briefly hold the Result on failure. Every branch below overwrites it
    // with a BaseRsp before the final cast.
    var _response: Any? = null
    val _requestUrl = ApiConfig.instance.apiHost + path
    // Offline without a disk cache: answer locally with a network-unavailable response
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Local answer with the NetWorkUnavailable code. The message is looked up under key -1,
        // and checkNotNull throws IllegalStateException if the map has no such entry. The later
        // fallbacks follow this same pattern with other keys.
        val _baseRsp = BaseRsp<PaginatedArticleListApiData?>(
            BaseRspCode.NetWorkUnavailable.value,
            checkNotNull(ApiClient.codeToMsgMap[-1]) { "" },
            false,
            "",
            "",
            null
        )
        // Sends the locally built response through a Gson write-then-read with the same TypeToken
        // used for server bodies, so the caller gets an object produced the same way as a parsed
        // reply.
        _response = Serializer.gson.fromJson(
            Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type),
            object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type
        ) as BaseRsp<PaginatedArticleListApiData?>
    } else {
        // The body is built once before the call, so the same string feeds both signing and the
        // interceptor.
        val _body = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReqest?>() {}.type)
        // Only the first element of the returned pair is sent. The second goes only to the request
        // and error interceptors, with null turned into an empty string.
        val _signOrEncrypt = this.getSignOrEncrypt(_body)
        // Runs before the call executes, so the interceptor sees every attempt, including ones
        // that later fail.
        ApiConfig.instance.requestBodyInterceptor(_requestUrl, _signOrEncrypt.first, _signOrEncrypt.second ?: "")
        // execute() is the blocking OkHttp call, so it holds the calling thread until the reply
        // arrives. runCatching turns any exception it throws into a failed Result instead of
        // letting it escape.
        var _result: Result<okhttp3.Response> = kotlin.runCatching {
            getCall(
                _requestUrl,
                _signOrEncrypt.first
            ).execute()
        }
        // Success here means only that a response arrived. HTTP error statuses still take this
        // branch and are sorted by the when below.
        if (_result.isSuccess) {
            _result.getOrThrow().let {
                val _code = it.code()
                // string() reads the whole body and closes it. A missing body throws here, outside
                // runCatching, so that exception reaches the caller rather than becoming an error
                // response.
                val _element = it.body()?.string() ?: throw NullPointerException()
                // Status mapping: 200 is parsed from the body. 502, 404 and any other status
                // discard the body, and each builds a NotFound-coded response keyed -2, -3 and -5
                // respectively. For example, a 500 reply lands in else with key -5.
                _response = when (_code) {
                    200 -> {
                        Serializer.gson.fromJson(
                            _element,
                            object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type
                        ) as BaseRsp<PaginatedArticleListApiData?>
                    }
                    502 -> {
                        val _baseRsp = BaseRsp<PaginatedArticleListApiData?>(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type),
                            object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type
                        ) as BaseRsp<PaginatedArticleListApiData?>
                    }
                    404 -> {
                        val _baseRsp = BaseRsp<PaginatedArticleListApiData?>(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type),
                            object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type
                        ) as BaseRsp<PaginatedArticleListApiData?>
                    }
                    else -> {
                        val _baseRsp = BaseRsp<PaginatedArticleListApiData?>(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type),
                            object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type
                        ) as BaseRsp<PaginatedArticleListApiData?>
                    }
                }
            }
        } else {
            // Holds the failed Result only until the onFailure block just below replaces it.
            _response = _result
        }
        _result.onFailure {
            // The interceptor receives a new Exception carrying only the message, so the original
            // exception type and stack trace are not passed on.
            ApiConfig.instance.requestErrorInterceptor(_requestUrl, _signOrEncrypt.first, _signOrEncrypt.second ?: "", Exception(it.message))
            // OkHttp connect and read timeouts throw SocketTimeoutException, so they get the
            // Timeout code with key -7. Any other failure, such as a refused connection, gets
            // SystemError with key -8.
            _response = when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    val _baseRsp = BaseRsp<PaginatedArticleListApiData?>(
                        BaseRspCode.Timeout.value,
                        checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type),
                        object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type
                    ) as BaseRsp<PaginatedArticleListApiData?>
                }
                else -> {
                    val _baseRsp = BaseRsp<PaginatedArticleListApiData?>(
                        BaseRspCode.SystemError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type),
                        object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type
                    ) as BaseRsp<PaginatedArticleListApiData?>
                }
            }
        }
        // Parsing yielded nothing: fall back to a system-error response
        if (_response == null) {
            // Key -6 is used only for this case, distinct from the -8 used for thrown failures.
            val _baseRsp = BaseRsp<PaginatedArticleListApiData?>(
                BaseRspCode.SystemError.value,
                checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                false,
                "",
                "",
                null
            )
            _response = Serializer.gson.fromJson(
                Serializer.gson.toJson(_baseRsp, object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type),
                object : TypeToken<BaseRsp<PaginatedArticleListApiData?>>() {}.type
            ) as BaseRsp<PaginatedArticleListApiData?>
        }
    }

    // Unchecked cast. It holds because each path that completes above stored a BaseRsp.
    return _response as BaseRsp<PaginatedArticleListApiData?>
}
