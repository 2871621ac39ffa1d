/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to a caller-supplied function on
 * the Android main thread. onResponse reads the body, decrypts it when ApiConfig has encryption
 * on, and parses it into BaseRsp. For non-200 statuses or parse failures it builds a local error
 * response instead. onFailure does the same for transport errors and also reports them to
 * ApiConfig's requestErrorInterceptor. The status and body are written back through the shared Ref
 * holders, so the caller can read the final value, such as a negative local code like -4 or -7,
 * after the callback runs.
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

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref boxes owned by the caller that this class overwrites, with
 * negative local codes on error paths. pair.first is cast to String when a failure is reported,
 * while pair.second may be null.
 */
class SharedInvitationUrlPost2Callback (
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: Function1<*, *>,
    private val pair: Pair<Any, String?>,
): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // Reading the body can throw IOException; that case is handed to onFailure, which
            // posts its own error response, and the return keeps onResponse from posting a second
            // one.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // Map the HTTP status to a response, using local error codes for failures
            val baseRsp = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs before parsing, so the JSON parser sees the
                            // decrypted text; an exception from decrypting lands in the same catch
                            // as a parse error.
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "CHANGEME")
                        }
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            responseBody.element as String?,
                            object : TypeToken<BaseRsp<Any>>() {}.type,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decrypting or parsing turns into local code -4 with a
                        // ResolveResponseContentError response, so the callback still receives a
                        // BaseRsp rather than an exception.
                        responseCode.element = -4
                        // Error responses are built by serializing a BaseRsp to JSON and parsing
                        // it back as BaseRsp<Any>, the same type the success path yields.
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            (Serializer.gson.toJson(
                                BaseRsp(
                                    code = BaseRspCode.ResolveResponseContentError.value,
                                    msg = ApiClient.codeToMsgMap[-4] ?: error(""),
                                    isOk = false,
                                    detailErrorMsg = "",
                                    traceInfo = "",
                                    data = null
                                )
                            )),
                            object : TypeToken<BaseRsp<Any>>() {}.type,
                        )
                    }
                }
                404 -> {
                    // A 404 is stored as local code -3 and answered with a NotFound response whose
                    // message comes from the -3 entry of codeToMsgMap.
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[-3] ?: error(""),
                            isOk = false,
                            detailErrorMsg = "",
                            traceInfo = "",
                            data = null
                        )),
                        object : TypeToken<BaseRsp<Any>>() { }.type
                    )
                }
                502 -> {
                    // A 502 is stored as -2; the response reuses the NotFound code, while its
                    // message comes from the -2 entry.
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[-2] ?: error(""),
                            isOk = false,
                            detailErrorMsg = "",
                            traceInfo = "",
                            data = null
                        )),
                        object : TypeToken<BaseRsp<Any>>() { }.type
                    )
                }
                else -> {
                    // Any other status, for example 500 or 301, is stored as -5.
                    responseCode.element = -5
                    // The raw body of an unhandled status is cleared to an empty string.
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        (Serializer.gson.toJson(
                            BaseRsp(
                                code = BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap[-5] ?: error(""),
                                isOk = false,
                                detailErrorMsg = "",
                                traceInfo = "",
                                data = null
                            )
                        )),
                        object : TypeToken<BaseRsp<Any>>() {}.type,
                    )
                }
            }

            // Gson returns null for an empty body, so a 200 with no content reaches this fallback
            // with the -9 message, while responseCode stays at 200.
            val rsp = baseRsp ?: Serializer.gson.fromJson<BaseRsp<Any>>(
                (Serializer.gson.toJson(BaseRsp(
                    code = BaseRspCode.ResolveResponseContentError.value,
                    msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                    isOk = false,
                    detailErrorMsg = "",
                    traceInfo = "",
                    data = null
                ))),
                object : TypeToken<BaseRsp<Any>>() { }.type
            )
            // OkHttp delivers callbacks on a background thread, so the result is posted to the
            // main looper before callBack runs; the unchecked cast assumes callBack accepts
            // BaseRsp<Any>.
            Handler(Looper.getMainLooper()).post(Runnable {
                (callBack as Function1<BaseRsp<Any>, Unit>)
                    .invoke(rsp)
            })
        } else {
            // With no response object, a SystemError response with the -6 message is sent, and
            // responseCode and responseBody are left as they were.
            val baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(
                Serializer.gson.toJson(BaseRsp(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                    isOk = false,
                    detailErrorMsg = "",
                    traceInfo = "",
                    data = null
                )),
                object : TypeToken<BaseRsp<Any>>() { }.type
            )
            Handler(Looper.getMainLooper()).post(Runnable {
                (callBack as Function1<BaseRsp<Any>, Unit>)
                    .invoke(baseRsp)
            })
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeout exceptions map to local code -7 with a Timeout response; every other exception,
        // including a null one, maps to -8 with SystemError.
        val rsp = when (e as Any?) {
            is TimeoutException, is  SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<Any>>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            code = BaseRspCode.Timeout.value,
                            msg = ApiClient.codeToMsgMap[-7] ?: error(""),
                            isOk = false,
                            detailErrorMsg = "",
                            traceInfo = "",
                            data = null
                        )
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<Any>>(
                    Serializer.gson.toJson(BaseRsp(
                        code = BaseRspCode.SystemError.value,
                        msg = ApiClient.codeToMsgMap[-8] ?: error(""),
                        isOk = false,
                        detailErrorMsg = "",
                        traceInfo = "",
                        data = null
                    )),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
        }
        e?.printStackTrace()
        // The interceptor receives the url, pair.first as a String, pair.second with null replaced
        // by an empty string, and the exception.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            if (pair.second == null) { "" } else { pair.second!! },
            e!!
        )
        // The error response is posted to the main thread in the same way as onResponse does, so
        // callBack runs on the UI thread in every path.
        Handler(Looper.getMainLooper()).post(Runnable {
            (callBack as Function1<BaseRsp<Any>, Unit>)
                .invoke(rsp)
        })
    }

}
