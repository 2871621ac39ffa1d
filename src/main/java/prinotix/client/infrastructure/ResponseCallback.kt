/*
 * Turns the outcome of one OkHttp call into a response object and hands it to a callback on the
 * Android main thread. onResponse or onFailure writes the final status into the responseCode and
 * responseBody cells the caller passed in, builds the result, then posts a DeliverRunnable to the
 * main looper. Only an HTTP 200 body is parsed. Every other outcome gets a locally built BaseRsp
 * whose message comes from ApiClient.codeToMsgMap under a negative local code, and that code
 * replaces the HTTP status in responseCode.
 */
package prinotix.client.infrastructure

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Response

/**
 * 回调
 */
internal class ResponseCallback(
    private val client : prinotix.client.infrastructure.ApiClient,
    private var responseCode: Ref.IntRef,
    private var responseBody: Ref.ObjectRef<String?>,
    private val url : String,
    private val callBack : kotlin.Function1<kotlin.Any?, Unit>,
    private val pair: Pair<Any?, String?>
) : okhttp3.Callback {
    /**
     * 成功
     */
    override fun onResponse(call: Call?, response: Response?) {

        // A null response is handled by the else branch below as a system error with local code
        // -6.
        if (response != null) {
            // The raw HTTP status is stored first, and every branch except 200 overwrites it with
            // a local code, so 404 becomes -3.
            responseCode.element = response.code()
            // An OkHttp body can be read only once, so the text is kept in the shared cell and
            // reused for decryption, parsing and delivery.
            responseBody.element = response.body()?.string()!!

            var baseRsp: Any?
            when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // When encryption is enabled, the body is decrypted in place, so the
                        // caller's responseBody cell ends up holding the plain text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(
                                responseBody.element!!,
                                "DES_KEY_"
                            )
                        }
                        // If parsing yields null, the check after the when substitutes the -9
                        // result.
                        baseRsp = Serializer.gson.fromJson(
                            responseBody.element,
                            ApiClientResponseType5().type
                        )
                    }catch (e : Exception){
                        e.printStackTrace()
                        // A failure in decryption or parsing turns the 200 into local code -4,
                        // while responseBody keeps the text that failed.
                        responseCode.element = -4
                        // Each locally built BaseRsp goes through a toJson/fromJson round trip, so
                        // it reaches delivery the same way a parsed server body does. A missing
                        // codeToMsgMap entry throws IllegalStateException instead.
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                prinotix.client.models.BaseRsp<Any>(
                                    prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw IllegalStateException(""), false, "","",null
                                ),
                                ApiClientResponseType6().type
                            ),
                            ApiClientResponseType7().type
                        )
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    // A 404 maps to -3 with NotFound, and the server body stays in responseBody.
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            prinotix.client.models.BaseRsp<Any>(
                                prinotix.client.enums.BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3]
                                    ?: throw IllegalStateException(""), false, "","",null
                            ),
                            ApiClientResponseType3().type
                        ),
                        ApiClientResponseType4().type
                    )
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    // A 502 maps to -2, built with BaseRspCode.NotFound and the -2 message.
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            prinotix.client.models.BaseRsp<Any>(
                                prinotix.client.enums.BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException(""), false, "","",null
                            ),
                            ApiClientResponseType1().type
                        ),
                        ApiClientResponseType2().type
                    )
                }
                else -> {
                    // Any other status, such as 201 or 500, becomes -5 with
                    // ResolveResponseContentError.
                    responseCode.element = -5
                    // Unlike the 404 and 502 branches, this one drops the body, so delivery gets
                    // an empty string.
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            prinotix.client.models.BaseRsp<Any>(
                                prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw IllegalStateException(""), false, "","",null
                            ),
                            ApiClientResponseType8().type
                        ),
                        ApiClientResponseType9().type
                    )
                }
            }
            // Catches a 200 whose parse produced null. responseCode stays 200 in that case, and
            // only the result carries the -9 message.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        prinotix.client.models.BaseRsp<Any>(
                            prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9]
                                ?: throw IllegalStateException(""), false, "","",null
                        ),
                        ApiClientResponseType10().type
                    ),
                    ApiClientResponseType11().type
                )
            }
            // Posting to the main looper makes the interceptor and callBack run on the main thread
            // after this method has returned.
            Handler(Looper.getMainLooper()).post(
                DeliverRunnable12(url, responseCode.element, responseBody.element!!, baseRsp!!, callBack)
            )

        } else {
            // With no Response object, neither shared cell is written, and the result is
            // SystemError under -6.
            val baseRsp: Any? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    prinotix.client.models.BaseRsp<Any>(
                        prinotix.client.enums.BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: throw IllegalStateException(""), false, "","",null
                    ),
                    ApiClientResponseType13().type
                ),
                ApiClientResponseType14().type
            )
            Handler(Looper.getMainLooper()).post(
                DeliverRunnable15(url, -6, "", baseRsp, callBack)
            )
        }
    }

    /**
     * 失败
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // A transport failure has no server body, so the result is always built locally and
        // delivered with an empty body.
        val baseRsp: Any? =
            if (e is TimeoutException || e is SocketTimeoutException) {
                // Both TimeoutException and SocketTimeoutException map to -7 with
                // BaseRspCode.Timeout.
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        prinotix.client.models.BaseRsp<Any>(
                            prinotix.client.enums.BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7]
                                ?: throw IllegalStateException(""), false, "","",null
                        ),
                        ApiClientResponseType16().type
                    ),
                    ApiClientResponseType17().type
                )
            } else {
                // Any other IOException, such as a refused connection, maps to -8 with
                // SystemError.
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        prinotix.client.models.BaseRsp<Any>(
                            prinotix.client.enums.BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                ?: throw IllegalStateException(""), false, "","",null
                        ),
                        ApiClientResponseType18().type
                    ),
                    ApiClientResponseType19().type
                )
            }
        e?.printStackTrace()
        // The error interceptor receives the url, pair.first, pair.second (or an empty string) and
        // the exception. It runs on this thread, before delivery.
        ApiConfig.instance.requestErrorInterceptor.invoke(url,pair.first,pair.second?:"",e!!)
        // responseCode already holds -7 or -8 here, and that value is the one passed to
        // DeliverRunnable20.
        Handler(Looper.getMainLooper()).post(
            DeliverRunnable20(url, responseCode.element, "", baseRsp, callBack)
        )
    }
}
