/*
 * Sends one POST request to the configured host plus a path and turns every outcome into a value
 * parsed by Gson, so callers get a response-shaped object even when nothing came back from the
 * server. When there is no network and disk caching is off, it skips the call and returns a
 * synthetic BaseRsp marked NetWorkUnavailable. Otherwise it serializes the request, passes it
 * through client.getSignOrEncrypt, reports it to the body interceptor, executes the call
 * synchronously and maps the HTTP status to either the decoded body or a synthetic BaseRsp with a
 * negative code. Failures are reported to the error interceptor and become timeout or system-error
 * responses.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope

/**
 * Implements suspend (CoroutineScope) -> Any?, so an instance can be handed over wherever such a
 * block is expected; client performs the call, path is appended to the host and baseReqest becomes
 * the request body.
 */
class `WithdrawApi$getUserWithdrawList$$inlined$post$3`(
    private val client: ApiClient,
    private val path: String,
    private val baseReqest: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * call.execute() blocks the thread that runs this function until a response or an exception
     * arrives.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {

        // Plain concatenation with no separator inserted: a host "h/" and path "list" give
        // "h/list", while a host "h" gives "hlist".
        val requestConfig = ApiConfig.instance.apiHost + path

        // Both checks must hold: with disk caching enabled the request is attempted even offline.
        // The synthetic BaseRsp is serialized and parsed back so the caller receives the same kind
        // of value as a real body; a missing message for -1 throws IllegalStateException straight
        // out of invoke.
        return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // 无网络
            Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    `WithdrawApi$getUserWithdrawList$$inlined$post$3$1`().type
                ),
                `WithdrawApi$getUserWithdrawList$$inlined$post$3$2`().type
            )
        } else {
            // Starts as the HTTP status and is overwritten with the negative code of whichever
            // synthetic response is built (-2, -3, -4, -5, -7 or -8).
            var statusCode: Int = 0
            // Kept as a var because an encrypted body is replaced in place by its decrypted text.
            var responseBody: String? = null
            val reqData =
                Serializer.gson.toJson(
                    baseReqest,
                    `WithdrawApi$getUserWithdrawList$$inlined$post$3$3`().type
                )
            // The first element is the body given to getCall; the second is only passed to the
            // interceptors, with "" used when it is null.
            val signOrEncrypt =
                client.getSignOrEncrypt(reqData)
            // Runs before the call is built, so the body is reported even if the request then
            // fails.
            ApiConfig.instance.requestBodyInterceptor.invoke(
                requestConfig,
                signOrEncrypt.first,
                signOrEncrypt.second ?: ""
            )
            // Any throwable from building or executing the call becomes a failure, and then the
            // mapCatching block is skipped.
            val result = runCatching {
                val call: okhttp3.Call = client.getCall(requestConfig, signOrEncrypt.first)
                call.execute()
            }.mapCatching { response ->
                statusCode = response.code()
                // A null body makes !! throw a NullPointerException, which mapCatching turns into
                // a failure that ends as the -8 system-error response.
                responseBody = response.body()?.string()!!
                // In this block a missing codeToMsgMap entry is caught too and also ends as the -8
                // response. The 502 and other-status branches reuse BaseRspCode.NotFound and
                // differ from 404 only in their message.
                when (statusCode) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // A decryption error lands in the catch below and yields the -4
                                // response.
                                responseBody = Utils.decryptDES(responseBody!!, "CHANGEME")
                            }
                            // Gson returns null for an empty body, so an empty 200 reply falls
                            // through to the -6 fallback at the end.
                            Serializer.gson.fromJson<Any?>(
                                responseBody,
                                `WithdrawApi$getUserWithdrawList$$inlined$post$3$8`().type
                            )
                        } catch (e: Exception) {
                            // 解析返回body错误
                            e.printStackTrace()
                            // Covers both decryption and JSON parsing errors; the stack trace is
                            // printed before the substitute response is built.
                            statusCode = -4
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(
                                            ""
                                        ),
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    `WithdrawApi$getUserWithdrawList$$inlined$post$3$9`().type
                                ),
                                `WithdrawApi$getUserWithdrawList$$inlined$post$3$10`().type
                            )
                        }
                    }
                    404 -> {
                        // A 404 gives code -3 and the message stored under -3.
                        statusCode = -3
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                `WithdrawApi$getUserWithdrawList$$inlined$post$3$6`().type
                            ),
                            `WithdrawApi$getUserWithdrawList$$inlined$post$3$7`().type
                        )
                    }
                    502 -> {
                        // A 502 gives code -2 and the message stored under -2.
                        statusCode = -2
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                `WithdrawApi$getUserWithdrawList$$inlined$post$3$4`().type
                            ),
                            `WithdrawApi$getUserWithdrawList$$inlined$post$3$5`().type
                        )
                    }
                    else -> {
                        // Any status other than 200, 404 or 502, including other 2xx codes, gives
                        // code -5.
                        statusCode = -5
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                `WithdrawApi$getUserWithdrawList$$inlined$post$3$11`().type
                            ),
                            `WithdrawApi$getUserWithdrawList$$inlined$post$3$12`().type
                        )
                    }
                }
            }.onFailure {
                // Only the message is wrapped in a new Exception, so the interceptor does not get
                // the original exception type or stack trace.
                ApiConfig.instance.requestErrorInterceptor(
                    requestConfig,
                    signOrEncrypt.first,
                    signOrEncrypt.second ?: "",
                    Exception(
                        it.message
                    )
                )
            }
            (result.exceptionOrNull()?.let {

                //网络异常  超时
                return@let if (it is TimeoutException || it is SocketTimeoutException) {
                    // Only TimeoutException and SocketTimeoutException count as timeouts, code -7;
                    // every other failure, such as a refused connection, goes to -8.
                    statusCode = -7
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            `WithdrawApi$getUserWithdrawList$$inlined$post$3$13`().type
                        ),
                        `WithdrawApi$getUserWithdrawList$$inlined$post$3$14`().type
                    )
                } else {
                    // Here a missing message throws out of invoke because the code is no longer
                    // inside runCatching. Without a failure the mapped value is used, and if that
                    // is null the -6 system-error response is returned instead.
                    statusCode = -8
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            `WithdrawApi$getUserWithdrawList$$inlined$post$3$15`().type
                        ),
                        `WithdrawApi$getUserWithdrawList$$inlined$post$3$16`().type
                    )
                }
            } ?: result.getOrNull()) ?: Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    `WithdrawApi$getUserWithdrawList$$inlined$post$3$17`().type
                ),
                `WithdrawApi$getUserWithdrawList$$inlined$post$3$18`().type
            )

        }
    }
}
