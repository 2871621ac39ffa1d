/*
 * Posts a daily watch-video check request and returns a BaseRsp holding a list of DailyCheckDTO,
 * turning network, HTTP, parse and call failures into synthesized error responses rather than
 * exceptions. It first decides from the network check and the disk-cache switch whether to send at
 * all. It then signs or encrypts the serialized request, reports it to the request-body
 * interceptor, and runs the call inside runCatching. A completed call is dispatched on its HTTP
 * status, while a thrown exception goes to the request-error interceptor and is classed as a
 * timeout or something else. Each synthesized failure takes its message from
 * ApiClient.codeToMsgMap under a negative key, and a final fallback covers a result that is still
 * null.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * suffixURI is appended to apiHost with no separator added, so any slash between them must already
 * be on one side. baseRequest is serialized as BaseRequest<DailyCheckRequest> whatever its runtime
 * type.
 */
suspend fun ApiClient.postDailyWatchVideoCheck(suffixURI: String, baseRequest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + suffixURI
    // Sending is skipped only when the network check fails and the disk cache is disabled. With
    // the cache enabled, the request goes ahead even when the network check fails.
    var failed: Boolean = !ApiConfig.instance.checkNetWork()
    if (failed) {
        failed = !DiskCacheInterceptor.enable
    }
    var baseRsp: BaseRsp<List<DailyCheckDTO>>? = null
    // Offline without cache, the result carries NetWorkUnavailable with the message under key -1,
    // and no call or interceptor runs. In this branch and all others, a missing message key makes
    // error("") throw IllegalStateException.
    if (failed) {
        // Error responses are serialized with Gson and read back as the result type
        baseRsp = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<List<DailyCheckDTO>>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                DailyWatchVideoCheckType3_1().type
            ),
            DailyWatchVideoCheckType3_2().type
        )
    } else {
        // The error branches overwrite responseCode with the same negative key that they use to
        // look up the message.
        var responseCode: Int
        var responseBody: String
        // The request is serialized once. The first element of the returned pair is both reported
        // to the interceptor and sent as the call body, while a null second element is passed on
        // as an empty string.
        val signOrEncrypt = getSignOrEncrypt(
            Serializer.gson.toJson(
                baseRequest,
                DailyWatchVideoCheckType3_3().type
            )
        )
        // This runs before the call executes, so the interceptor sees the request even when
        // execution then fails.
        ApiConfig.instance.requestBodyInterceptor(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second.orEmpty()
        )
        // runCatching captures any exception thrown while building or executing the call. In that
        // case the status branches below are skipped and only the exception branch runs.
        val call = runCatching { getCall(url, signOrEncrypt.first).execute() }
        if (call.isSuccess) {
            val response = call.getOrThrow()
            val code = response.code()
            responseCode = code
            // The body is read in full before branching on status, so 404, 502 and other bodies
            // are consumed too.
            val body = response.body()!!.string()
            responseBody = body
            when (code) {
                // Decryption and parsing share one try block, so a failure in either yields
                // ResolveResponseContentError with key -4. A 200 with an empty body parses to null
                // without throwing and is handled by the final fallback instead.
                HttpURLConnection.HTTP_OK -> {
                    // 响应解密
                    try {
                        // The body is decrypted only when ApiConfig reports encryption as on;
                        // otherwise it is parsed as plain JSON.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }
                        baseRsp =
                            Serializer.gson.fromJson(responseBody, object : TypeToken<BaseRsp<List<DailyCheckDTO>>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<List<DailyCheckDTO>>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                DailyWatchVideoCheckType3_9().type
                            ),
                            DailyWatchVideoCheckType3_10().type
                        )
                    }
                }
                // A 404 status takes its message from key -3.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode = -3
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<List<DailyCheckDTO>>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            DailyWatchVideoCheckType3_6().type
                        ),
                        DailyWatchVideoCheckType3_7().type
                    )
                }
                // A 502 status takes its message from key -2.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode = -2
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<List<DailyCheckDTO>>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            DailyWatchVideoCheckType3_4().type
                        ),
                        DailyWatchVideoCheckType3_5().type
                    )
                }
                else -> {
                    // Any other status, for example 500 or 401, takes its message from key -5.
                    responseCode = -5
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<List<DailyCheckDTO>>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            DailyWatchVideoCheckType3_11().type
                        ),
                        DailyWatchVideoCheckType3_12().type
                    )
                }
            }

        }
        // This block is reached only when the call threw. The interceptor receives a new Exception
        // carrying just the original message, without its type or stack trace.
        call.exceptionOrNull()?.let { it ->
            ApiConfig.instance.requestErrorInterceptor(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second.orEmpty(),
                Exception(
                    it.message
                )
            )
            // Both TimeoutException and SocketTimeoutException map to Timeout with key -7. Any
            // other throwable, such as an UnknownHostException, maps to SystemError with key -8.
            baseRsp = if (it is TimeoutException ||
                it is SocketTimeoutException
            ) {
                responseCode = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<List<DailyCheckDTO>>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        DailyWatchVideoCheckType3_13().type
                    ),
                    DailyWatchVideoCheckType3_14().type
                )
            } else {
                responseCode = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<List<DailyCheckDTO>>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        DailyWatchVideoCheckType3_15().type
                    ),
                    DailyWatchVideoCheckType3_16().type
                )
            }
        }
        // Nothing could be parsed from the response
        baseRsp ?: run {
            // This is reached when no branch set a result, for example a 200 whose body is empty,
            // and it uses SystemError with key -6.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<List<DailyCheckDTO>>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    DailyWatchVideoCheckType3_17().type
                ),
                DailyWatchVideoCheckType3_18().type
            )
            baseRsp
        }
    }
    // The failed case returns the network-unavailable response; otherwise it returns whatever a
    // status branch, the exception branch or the fallback stored.
    return baseRsp
}



/**
 * Each odd-numbered token gives the wildcard type used to write a synthesized error response, and
 * the paired even-numbered token reads that JSON back as the list-typed result.
 */
class DailyWatchVideoCheckType3_1 : TypeToken<BaseRsp<*>>()

class DailyWatchVideoCheckType3_2 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()

/**
 * This is the type under which baseRequest is serialized before signing or encryption.
 */
class DailyWatchVideoCheckType3_3 : TypeToken<BaseRequest<DailyCheckRequest>>()

class DailyWatchVideoCheckType3_4 : TypeToken<BaseRsp<*>>()

class DailyWatchVideoCheckType3_5 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()

class DailyWatchVideoCheckType3_6 : TypeToken<BaseRsp<*>>()

class DailyWatchVideoCheckType3_7 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()

class DailyWatchVideoCheckType3_9 : TypeToken<BaseRsp<*>>()

class DailyWatchVideoCheckType3_10 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()

class DailyWatchVideoCheckType3_11 : TypeToken<BaseRsp<*>>()

class DailyWatchVideoCheckType3_12 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()

class DailyWatchVideoCheckType3_13 : TypeToken<BaseRsp<*>>()

class DailyWatchVideoCheckType3_14 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()

class DailyWatchVideoCheckType3_15 : TypeToken<BaseRsp<*>>()

class DailyWatchVideoCheckType3_16 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()

class DailyWatchVideoCheckType3_17 : TypeToken<BaseRsp<*>>()

class DailyWatchVideoCheckType3_18 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()
