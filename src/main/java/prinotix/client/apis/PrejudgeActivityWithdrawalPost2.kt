/*
 * Turns the outcome of one OkHttp call into a BaseRsp and delivers it on the Android main thread.
 * onResponse stores the status and body in the shared Ref holders. It parses a 200 body,
 * decrypting it first when ApiConfig enables encryption, and builds a synthetic failure response
 * for every other status. onFailure does the same for I/O errors and also reports them to
 * requestErrorInterceptor. Every path then posts a runnable carrying the url, the final local
 * code, the body and the response to the main looper.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Callback for a single request. responseCode and responseBody are holders shared with whoever
 * built this object, and are overwritten here so they end with the final local code and body. pair
 * holds two values forwarded on failure, and its second may be null.
 */
class PrejudgeActivityWithdrawalPost2(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<*, *>,
) : Callback {
    /**
     * Status mapping: 200 stays 200 unless decryption or parsing fails (-4), 404 becomes -3, 502
     * becomes -2, and anything else becomes -5 with the body cleared. For example, a 503 ends as
     * code -5 with body "" and a ResolveResponseContentError response.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call?, response: okhttp3.Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // ResponseBody.string() consumes the whole body, so it is read exactly once and kept
            // in the shared holder.
            responseBody.element = response.body()?.string()!!

            var baseRsp: BaseRsp<*>? = when (responseCode.element) {
                // Success.
                200 -> {
                    try {
                        // The holder is replaced with the decrypted text, so the plaintext is
                        // delivered. A decryption error falls into the catch below, the same as a
                        // parse error.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "REPLACE_WITH_DES_KEY")
                        }
                        // Gson can return null here, for instance for an empty body. The null
                        // check after the when handles that case.
                        Serializer.gson.fromJson(responseBody.element, PrejudgeActivityWithdrawalPost2Type5().type)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        // The holder keeps the text that failed to parse.
                        responseCode.element = -4
                        // The synthetic response is written to JSON and read back as BaseRsp<Any>.
                        // Its message comes from codeToMsgMap, and a missing entry throws
                        // IllegalStateException on the callback thread.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: throw kotlin.IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null,
                                ),
                                PrejudgeActivityWithdrawalPost2Type6().type,
                            ),
                            PrejudgeActivityWithdrawalPost2Type7().type,
                        )
                    }
                }
                // Not found.
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw kotlin.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null,
                            ),
                            PrejudgeActivityWithdrawalPost2Type3().type,
                        ),
                        PrejudgeActivityWithdrawalPost2Type4().type,
                    )
                }
                // Gateway error.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw kotlin.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null,
                            ),
                            PrejudgeActivityWithdrawalPost2Type1().type,
                        ),
                        PrejudgeActivityWithdrawalPost2Type2().type,
                    )
                }
                // Other status codes.
                else -> {
                    // This branch also catches 2xx codes other than 200, so the caller gets an
                    // empty string instead of the server's text.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw kotlin.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null,
                            ),
                            PrejudgeActivityWithdrawalPost2Type8().type,
                        ),
                        PrejudgeActivityWithdrawalPost2Type9().type,
                    )
                }
            }

            // A body that parses to nothing is reported as a content error.
            if (baseRsp == null) {
                // This is reachable only from a null parse of a 200 body. The message is taken
                // from -9, but responseCode stays 200.
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: throw kotlin.IllegalStateException(""),
                            false,
                            "",
                            "",
                            null,
                        ),
                        PrejudgeActivityWithdrawalPost2Type10().type,
                    ),
                    PrejudgeActivityWithdrawalPost2Type11().type,
                )
            }

            // The runnable is posted so that it runs on the main thread rather than OkHttp's
            // thread. It receives the values left after every rewrite above.
            Handler(Looper.getMainLooper()).post(PrejudgeActivityWithdrawalPost2Task12(
                url,
                responseCode.element,
                responseBody.element,
                baseRsp!!,
                callBack,
            ))
        } else {
            // Without a Response there is no status or body. The holders are left untouched while
            // -6 and an empty body are delivered.
            val baseRsp: BaseRsp<*>? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw kotlin.IllegalStateException(""),
                        false,
                        "",
                        "",
                        null,
                    ),
                    PrejudgeActivityWithdrawalPost2Type13().type,
                ),
                PrejudgeActivityWithdrawalPost2Type14().type,
            )

            Handler(Looper.getMainLooper()).post(PrejudgeActivityWithdrawalPost2Task15(
                url,
                -6,
                "",
                baseRsp,
                callBack,
            ))
        }
    }

    /**
     * A timeout maps to -7 with BaseRspCode.Timeout, and any other exception maps to -8 with
     * SystemError. The code is stored in the shared holder, but responseBody is left as it was.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: BaseRsp<*>? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: throw kotlin.IllegalStateException(""),
                            false,
                            "",
                            "",
                            null,
                        ),
                        PrejudgeActivityWithdrawalPost2Type16().type,
                    ),
                    PrejudgeActivityWithdrawalPost2Type17().type,
                )
            }

            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: throw kotlin.IllegalStateException(""),
                            false,
                            "",
                            "",
                            null,
                        ),
                        PrejudgeActivityWithdrawalPost2Type18().type,
                    ),
                    PrejudgeActivityWithdrawalPost2Type19().type,
                )
            }
        }

        e?.printStackTrace()
        // The failure is reported before the result is posted. pair.first must be a String, and a
        // null pair.second is sent as "".
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            if (pair.second == null) "" else pair.second as String,
            e!!,
        )
        // The result is delivered with an empty body, the same way as the no-response case.
        Handler(Looper.getMainLooper()).post(PrejudgeActivityWithdrawalPost2Task20(
            url,
            responseCode.element,
            "",
            baseRsp,
            callBack,
        ))
    }

}
