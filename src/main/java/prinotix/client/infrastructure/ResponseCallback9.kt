/*
 * Turns the end of one OkHttp call into a result object and hands it to the Android main thread.
 * The outcome can be a transport failure, a missing response, a parsed 200 body or an error
 * status. Error cases build a BaseRsp from a BaseRspCode value and a message looked up in
 * ApiClient.codeToMsgMap under a negative local code. That negative code replaces the HTTP status
 * in the shared responseCode ref. The result then goes to a ResponseBodyInterceptorRunnable class,
 * which asks ApiConfig's responseBodyInterceptor before it calls callBack.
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

class ResponseCallback9
    (
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any) -> Unit,
    private val pair: Pair<*, *>,
) : Callback {

    // Timeouts, meaning TimeoutException or SocketTimeoutException, map to -7 with
    // BaseRspCode.Timeout, and every other failure maps to -8 with BaseRspCode.SystemError. If
    // codeToMsgMap has no entry for the code, error throws IllegalStateException.
    override fun onFailure(call: Call?, e: IOException?) {
        val rsp: Any? = when {
            e is TimeoutException || e is SocketTimeoutException -> {
                responseCode.element = -7
                val baseRsp = BaseRsp<Any?>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(baseRsp, BaseRspTypeToken16().type),
                    ApiClientTypeToken17().type
                )
            }

            else -> {
                responseCode.element = -8
                val baseRsp = BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(baseRsp, BaseRspTypeToken18().type),
                    ApiClientTypeToken19().type
                )
            }
        }
        e?.printStackTrace()
        // The failure is reported with the url, the pair's first element cast to String, and its
        // second element, or an empty string when that is null.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first as String,
            pair.second as String? ?: "",
            e!!
        )
        // Posting to the main looper runs the interceptor and callBack on the main thread, and the
        // body passed is empty.
        Handler(Looper.getMainLooper()).post(
            ResponseBodyInterceptorRunnable3(
                url,
                responseCode.element,
                "",
                rsp,
                callBack
            )
        )
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
            // Error results are built as a BaseRsp and converted to the target type through a JSON round-trip
            val rsp: Any? = when (responseCode.element) {
                // A 200 is parsed as JSON and any other status becomes an error BaseRsp. If the
                // whole when yields null, for example from a body of JSON null, the elvis fallback
                // builds a result from codeToMsgMap[-9] and responseCode keeps its value.
                200 -> {
                    try {
                        // The decrypted text replaces responseBody, so the interceptor later sees
                        // plain text. A decryption or parse exception lands in the catch below.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        Serializer.gson.fromJson<Any>(responseBody.element, ApiClientTypeToken5().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A 200 that fails to decrypt or parse is reported as -4 with
                        // ResolveResponseContentError.
                        responseCode.element = -4
                        val baseRsp = BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(baseRsp, BaseRspTypeToken6().type),
                            ApiClientTypeToken7().type
                        )
                    }
                }

                // A 404 becomes -3 with NotFound, and its body stays in responseBody for the
                // interceptor.
                404 -> {
                    responseCode.element = -3
                    val baseRsp = BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(baseRsp, BaseRspTypeToken3().type),
                        ApiClientTypeToken4().type
                    )
                }

                // A 502 becomes -2, uses the NotFound value, and keeps its body.
                502 -> {
                    responseCode.element = -2
                    val baseRsp = BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(baseRsp, BaseRspTypeToken1().type),
                        ApiClientTypeToken2().type
                    )
                }

                else -> {
                    // Any other status, such as 500, becomes -5, and the server text is cleared
                    // from the body.
                    responseCode.element = -5
                    responseBody.element = ""
                    val baseRsp = BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(baseRsp, BaseRspTypeToken8().type),
                        ApiClientTypeToken9().type
                    )
                }
            } ?: Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    BaseRspTypeToken10().type
                ),
                ApiClientTypeToken11().type
            )
            // The runnable copies responseCode.element at this moment, so for a 404 it receives
            // -3.
            Handler(Looper.getMainLooper()).post(
                ResponseBodyInterceptorRunnable(
                    url,
                    responseCode.element,
                    responseBody.element,
                    rsp!!,
                    callBack
                )
            )
        } else {
            // A null response maps to -6 with SystemError, is posted with an empty body, and
            // leaves both refs untouched.
            val baseRsp = BaseRsp<Any?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false,
                "",
                "",
                null
            )
            val rsp: Any? = Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(baseRsp, BaseRspTypeToken13().type),
                ApiClientTypeToken14().type
            )
            Handler(Looper.getMainLooper()).post(
                ResponseBodyInterceptorRunnable2(
                    url,
                    -6,
                    "",
                    rsp,
                    callBack
                )
            )
        }
    }

}
