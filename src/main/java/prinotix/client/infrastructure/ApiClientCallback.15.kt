/*
 * Turns the outcome of an OkHttp call into a BaseRsp and delivers it on the Android main thread.
 * onResponse decrypts and parses the body on HTTP 200. It maps 404, 502, other statuses and
 * unparsable bodies to negative internal codes, each with a synthetic failure BaseRsp. onFailure
 * does the same for I/O errors and also calls requestErrorInterceptor. Both paths store the final
 * code and body in the caller's Ref holders. They then post a runnable that runs
 * responseBodyInterceptor before callBack.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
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
 * responseCode and responseBody are Ref holders shared with the creator, so values written here
 * stay visible to it; pair is used only for requestErrorInterceptor, and pair.second must be a
 * String or null.
 */
internal class ApiClientCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BaseRsp<out Any?>) -> Unit,
    private val pair: Pair<String?, Any?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        // No response at all: report a system error without touching the response code
        if (response == null) {
            // Each failure BaseRsp is serialized with one type token and parsed back with another,
            // and that parsed copy is what gets delivered; if codeToMsgMap lacks the code, the
            // throw here stops anything being posted.
            val result = Serializer.gson.fromJson<BaseRsp<out Any?>>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    ApiClientRspType13().type
                ),
                ApiClientRspType14().type
            )
            // The runnable gets -6 and an empty body, even though responseCode.element is left
            // unchanged.
            Handler(Looper.getMainLooper()).post(
                ApiClientInvokeRunnable15(url, -6, "", result, callBack)
            )
            return
        }
        // The raw status is stored first; the branches below overwrite it with a negative internal
        // code, so a 404 leaves -3 here.
        this.responseCode.element = response.code()
        // The whole body is read once as a string; a response without a body throws
        // NullPointerException here, before anything is posted.
        this.responseBody.element = response.body()?.string()!!
        val result = when (this.responseCode.element) {
            200 -> {
                //判断是否开启了加密通信
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        // The body is replaced by its decrypted text, so the interceptor and
                        // runnable see plaintext.
                        responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                    }
                    Serializer.gson.fromJson<BaseRsp<out Any?>>(responseBody.element, ApiClientRspType5().type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Decrypt or parse errors become -4 with ResolveResponseContentError;
                    // responseBody keeps the encrypted text if decryption failed, or the decrypted
                    // text if only parsing failed.
                    this.responseCode.element = -4
                    Serializer.gson.fromJson<BaseRsp<out Any?>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[this.responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            ApiClientRspType6().type
                        ),
                        ApiClientRspType7().type
                    )
                }
            }
            404 -> {
                this.responseCode.element = -3
                Serializer.gson.fromJson<BaseRsp<out Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[this.responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        ApiClientRspType3().type
                    ),
                    ApiClientRspType4().type
                )
            }
            502 -> {
                // 502 maps to -2 but reports BaseRspCode.NotFound, the same code as the 404
                // branch.
                this.responseCode.element = -2
                Serializer.gson.fromJson<BaseRsp<out Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[this.responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        ApiClientRspType1().type
                    ),
                    ApiClientRspType2().type
                )
            }
            else -> {
                // Any other status, for example 500 or 201, becomes -5, and the body is cleared to
                // an empty string.
                this.responseCode.element = -5
                responseBody.element = ""
                Serializer.gson.fromJson<BaseRsp<out Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[this.responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        ApiClientRspType8().type
                    ),
                    ApiClientRspType9().type
                )
            }
        }?.let {
            // A 200 with an empty body or the literal null makes Gson return null, so the -9
            // fallback is used while responseCode still holds 200.
            return@let it
        } ?: Serializer.gson.fromJson<BaseRsp<out Any?>>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ),
                ApiClientRspType10().type
            ),
            ApiClientRspType11().type
        )
        // The runnable captures the code and body values as they are at posting time; later writes
        // to the Ref holders do not reach it.
        Handler(Looper.getMainLooper()).post(
            ApiClientInvokeRunnable12(
                url,
                this.responseCode.element,
                this.responseBody.element,
                result,
                callBack
            )
        )
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts map to -7 with BaseRspCode.Timeout; every other failure, a null exception
        // included, maps to -8 with SystemError.
        val result = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<out Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[this.responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        ApiClientRspType16().type
                    ),
                    ApiClientRspType17().type
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<out Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[this.responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        ApiClientRspType18().type
                    ),
                    ApiClientRspType19().type
                )
            }
        }
        e?.printStackTrace()
        // This runs on the calling thread before posting; a null e throws at e!!, so callBack is
        // never reached.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first,
            pair.second as String? ?: "",
            e!!
        )
        // The body is always empty here because no response was received.
        Handler(Looper.getMainLooper()).post(
            ApiClientInvokeRunnable20(
                url,
                this.responseCode.element,
                "",
                result,
                callBack
            )
        )
    }
}
