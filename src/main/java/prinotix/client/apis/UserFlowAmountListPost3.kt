/*
 * Sends one POST request to the API host and always hands back a response object of the caller's
 * expected type, even when the request fails. The body is serialized, passed through
 * getSignOrEncrypt and reported to requestBodyInterceptor before the call is executed. A 200 reply
 * is decrypted if needed and parsed. Every other outcome is turned into a BaseRsp with a negative
 * code and its message from ApiClient.codeToMsgMap. That BaseRsp is then converted to the target
 * type by a Gson round trip.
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

/**
 * Returns Any? because the result comes from Gson parsing against generated Type tokens, so
 * callers must cast it themselves.
 */
internal suspend fun ApiClient.userFlowAmountListPost3(path: String, baseRequest: Any): Any? = run {
    val url = ApiConfig.instance.apiHost + path
    // Skips the request only when the network check fails and the disk cache is also disabled.
    // With the cache enabled, an offline request still proceeds so the cache interceptor can
    // answer it.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.getEnable()) {
        // Serializing the BaseRsp and parsing it again turns it into an instance of the Type2
        // target. Every error branch below uses the same pattern.
        return@run Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ),
                UserFlowAmountListPost3Type1().type
            ),
            UserFlowAmountListPost3Type2().type
        )
    }
    
    // The request content is serialized once, and the same text is used for signing or encryption
    // and for the interceptor callback.
    val requestContent = Serializer.gson.toJson(baseRequest, UserFlowAmountListPost3Type3().type)
    val (call, content) = this.getSignOrEncrypt(requestContent)
    // A null content is reported as an empty string, so the interceptor never receives null.
    ApiConfig.instance.requestBodyInterceptor.invoke(url, call, content ?: "")

    // runCatching captures failures from execute itself, such as timeouts or I/O errors, so they
    // reach getOrElse instead of propagating.
    kotlin.runCatching { 
        this.getCall(url, call).execute()
    }.run {
        var rspCode = 0
        var rspBody = ""
        // mapCatching also turns exceptions thrown inside this block into failures. These include
        // a null body, a missing message key or an error inside the catch branch, and all of them
        // are mapped by getOrElse.
        this.mapCatching {
            rspCode = it.code()
            // The body is read as a string once; a null body throws here and ends up in the
            // generic -8 branch.
            rspBody = it.body()?.string() ?: throw NullPointerException()
            var code: Any? = null
            when (rspCode) {
                200 -> {
                    code = try {
                        // 解密
                        if (ApiConfig.instance.isEncrypt) {
                            // The body is decrypted only when ApiConfig enables encryption;
                            // otherwise the raw text is parsed directly.
                            rspBody = Utils.decryptDES(rspBody, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson(rspBody, UserFlowAmountListPost3Type8().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decrypt or parse failure on a 200 reply becomes code -4, and its
                        // message is looked up under that key.
                        rspCode = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[rspCode] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                UserFlowAmountListPost3Type9().type
                            ),
                            UserFlowAmountListPost3Type10().type
                        )
                    }
                }
                502 -> {
                    // A 502 status is reported with the message stored under -2.
                    rspCode = -2
                    code = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[rspCode] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            UserFlowAmountListPost3Type4().type
                        ),
                        UserFlowAmountListPost3Type5().type
                    )
                }
                404 -> {
                    // A 404 status uses the message stored under -3.
                    rspCode = -3
                    code = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[rspCode] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            UserFlowAmountListPost3Type6().type
                        ),
                        UserFlowAmountListPost3Type7().type
                    )
                }
                else -> {
                    // Any other status, for example 500 or 401, falls here and uses the message
                    // stored under -5.
                    rspCode = -5
                    code = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[rspCode] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            UserFlowAmountListPost3Type11().type
                        ),
                        UserFlowAmountListPost3Type12().type
                    )
                }
            }
            // This can be null when Gson parses an empty body, which sends control to the final
            // fallback.
            code
        }.getOrElse {
            // The error interceptor is called before the failure is classified, and it receives a
            // new Exception carrying only the original message.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, call, content ?: "", Exception(it.message))
            when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    // Both the coroutine-style TimeoutException and the socket timeout map to code
                    // -7.
                    rspCode = -7
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[rspCode] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            UserFlowAmountListPost3Type13().type
                        ),
                        UserFlowAmountListPost3Type14().type
                    )
                }
                else -> {
                    // Every other failure, including a null response body, maps to code -8.
                    rspCode = -8
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[rspCode] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            UserFlowAmountListPost3Type15().type
                        ),
                        UserFlowAmountListPost3Type16().type
                    )
                }
            }
        } ?: run {
            // Reached only when the chosen branch produced null; it returns a SystemError response
            // using the message stored under -6.
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    UserFlowAmountListPost3Type17().type
                ),
                UserFlowAmountListPost3Type18().type
            )
        }
    }
}
