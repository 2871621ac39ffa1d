/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to a caller-supplied callback on
 * the Android main thread. OkHttp calls onFailure or onResponse on its own thread. Each path
 * writes a status into the shared responseCode ref, and a response also writes its body text into
 * responseBody, so whoever holds those refs can read both afterwards. Error outcomes are built as
 * a BaseRsp with a null payload, given a message looked up in ApiClient.codeToMsgMap by a negative
 * code, and round-tripped through Serializer.gson with per-case type tokens. The result is posted
 * to the main looper inside one of the Deliver*Runnable types, which invoke the callback.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are refs owned by the caller and mutated here, so their final
 * values reflect the branch taken; pair is only forwarded to the error interceptor.
 */
@Suppress("UNCHECKED_CAST")
class ResponseCallback11<T: Any?>(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: ((BaseRsp<T?>?) -> Unit),
    private val pair: Pair<String, String?>
): Callback {

    /**
     * Either timeout exception type sets code -7, and any other IOException, including a null e,
     * sets -8. The message is the codeToMsgMap entry at that key, and a missing entry throws
     * IllegalStateException before anything is delivered.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val failureBaseRsp: BaseRsp<T?>?
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                // The BaseRsp is serialized with TimeoutRspType and parsed back with
                // TimeoutBodyType, so the delivered object is the one Gson produces from those
                // type tokens, not the instance built here.
                failureBaseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null as T?
                        ) ,TimeoutRspType().type),
                    TimeoutBodyType().type
                )

            }
            else -> {
                responseCode.element = -8
                failureBaseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null as T?
                        ) ,FailureRspType().type),
                    FailureBodyType().type
                )
            }
        }
        e?.printStackTrace()

        // The interceptor gets the URL, both parts of pair with a null second part replaced by an
        // empty string, and the exception. A null e throws NullPointerException here, so nothing
        // is posted in that case.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second ?: "", e ?: throw NullPointerException())

        // Posting to the main looper makes the callback run on the UI thread after this method
        // returns; the cast to BaseRsp<T?> is unchecked, which the class-level suppression allows.
        Handler(Looper.getMainLooper()).post(
            DeliverFailureRunnable(url, responseCode.element, "", failureBaseRsp) { baseRsp -> callBack(baseRsp as BaseRsp<T?>?) }
        )
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // An IOException while reading the body hands control to onFailure and returns, so -8
            // (or -7 for a timeout) overwrites the HTTP status just stored. A null body throws
            // NullPointerException, which this catch does not handle.
            responseBody.element = try { response.body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
            val successBaseRsp: BaseRsp<T?>? =
                when (responseCode.element) {
                    // Only HTTP 200 is parsed as data. 404, 502 and all other statuses become
                    // error responses with codes -3, -2 and -5; for example, a 500 sets
                    // responseCode to -5 and clears responseBody.
                    HttpURLConnection.HTTP_OK -> {
                        try {
                            // When ApiConfig enables encryption, the body is decrypted with
                            // Utils.decryptDES before parsing, and responseBody then holds the
                            // decrypted text.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBody.element = Utils.decryptDES(
                                    responseBody.element,
                                    "changeme"
                                )
                            }
                            Serializer.gson.fromJson(
                                responseBody.element,
                                SuccessBodyType().type
                            )
                        } catch (e: Exception) {
                            // Any exception from decryption or parsing sets code -4 and builds an
                            // error response; responseBody keeps whatever text it held when the
                            // exception was thrown.
                            e.printStackTrace()
                            responseCode.element = -4
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null as T?
                                    ), ParseErrorRspType().type
                                ),
                                ParseErrorBodyType().type
                            )
                        }
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        responseCode.element = -3
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: throw  IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null as T?
                                ) ,NotFoundRspType().type
                            ),
                            NotFoundBodyType().type,
                        )
                    }
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        responseCode.element = -2
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: throw  IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null as T?
                                ) ,BadGatewayRspType().type
                            ),
                            BadGatewayBodyType().type
                        )
                    }
                    else -> {
                        responseCode.element = -5
                        responseBody.element = ""
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null as T?
                                ) ,UnknownStatusRspType().type
                            ),
                            UnknownStatusBodyType().type
                        )
                    }
                } ?: Serializer.gson.fromJson(
                    // Parsing yielded nothing: fall back to an error response
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null as T?
                        ),  NullBodyRspType().type
                    ),
                    NullBodyBodyType().type
                )

            // The null fallback above uses message key -9 but leaves responseCode unchanged, so
            // the runnable receives the code set by the branch. If even the fallback parse returns
            // null, this NullPointerException stops delivery.
            Handler(Looper.getMainLooper()).post(DeliverSuccessRunnable(
                url,
                responseCode.element,
                responseBody.element,
                successBaseRsp ?: throw NullPointerException()
            ) { baseRsp -> callBack(baseRsp as BaseRsp<T?>?) })
        }
        else {
            // With no Response object, code -6 is used only for the message lookup and the
            // runnable; responseCode and responseBody keep their earlier values, and the error
            // interceptor is not called on this path.
            val failureBaseRsp: BaseRsp<T?>? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null as T?
                    ) ,SystemErrorRspType().type
                ),
                SystemErrorBodyType().type
            )
            Handler(Looper.getMainLooper()).post(
                DeliverNoResponseRunnable(url, -6, "", failureBaseRsp) { baseRsp -> callBack(baseRsp as BaseRsp<T?>?) }
            )
        }
    }

}
