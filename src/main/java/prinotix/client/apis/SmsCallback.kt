/*
 * Turns every outcome of an asynchronous OkHttp call into a BaseRsp<Any> and hands it, with a
 * status code and body text, to ApiClient.notifyCallBack. The constructor receives shared mutable
 * refs for the code and body; onResponse or onFailure writes the final values into them, so
 * whoever created the refs can read them afterwards. Only a 200 response is parsed from the server
 * body. Every other outcome gets a synthetic response whose message is looked up in
 * ApiClient.codeToMsgMap under a negative local code. That response is built by serializing a
 * BaseRsp and deserializing it again, and a missing map entry makes error("") throw
 * IllegalStateException.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are outputs shared with the caller; url and pair are used for
 * error reporting, and callBack receives the final result.
 */
class SmsCallback(
        private val client: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (result: BaseRsp<Any>) -> Unit,
        private val pair: Pair<Any?, String?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // Holds the raw HTTP status until a branch below replaces it with a negative local
            // code.
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!

            // Maps the status: 200 is parsed, 404 becomes -3, 502 becomes -2, and anything else,
            // e.g. 500, becomes -5.
            val baseRsp: BaseRsp<Any>? = when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the body is decrypted before parsing, and
                        // responseBody then holds the plaintext the caller will see.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        // Passing the raw BaseRsp class means a generic payload comes back as
                        // Gson's default object, list and number types.
                        Serializer.gson.fromJson<BaseRsp<Any>>(responseBody.element, BaseRsp::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failure in decryption or in parsing lands here and is reported as code
                        // -4 with a synthetic parse-error response.
                        responseCode.element = -4
                        Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(
                                BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4]
                                                ?: error(""),
                                        false, "", "", null
                                ), BaseRsp::class.java
                        ), BaseRsp::class.java
                        )
                    }
                }
                404 -> {
                    // The 404 body text is kept in responseBody even though a synthetic response
                    // is returned.
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3]
                                            ?: error(""),
                                    false, "", "", null
                            ), BaseRsp::class.java
                    ), BaseRsp::class.java
                    )
                }
                502 -> {
                    // As with 404, the 502 body text is left in responseBody.
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2]
                                            ?: error(""),
                                    false, "", "", null
                            ), BaseRsp::class.java
                    ), BaseRsp::class.java
                    )
                }
                else -> {
                    responseCode.element = -5
                    // Unlisted statuses clear the body, so the caller sees an empty string
                    // together with code -5.
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-5]
                                            ?: error(""),
                                    false, "", "", null
                            ), BaseRsp::class.java
                    ), BaseRsp::class.java
                    )
                }
            }
            // a body that deserialized to null is reported as a parse error
            client.notifyCallBack(url, responseCode.element, responseBody.element, baseRsp ?: Serializer.gson.fromJson<BaseRsp<Any>>(
                    Serializer.gson.toJson(
                            BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-9] ?: error(""),
                                    false, "", "", null
                            ), BaseRsp::class.java
                    ), BaseRsp::class.java
            ), callBack)
        } else {
            // A null response has no status or body, so the callback gets code -6, an empty body
            // and a system-error response.
            client.notifyCallBack(url, -6, "", Serializer.gson.fromJson<BaseRsp<Any>>(
                    Serializer.gson.toJson(BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: error(""),
                            false, "", "", null
                    ), BaseRsp::class.java
                    ), BaseRsp::class.java
            ), callBack)
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Transport failures carry no response, so the code depends only on the exception type:
        // timeouts give -7, everything else -8.
        val baseRsp = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7]
                                ?: error(""),
                        false, "", "", null
                ), BaseRsp::class.java
                ), BaseRsp::class.java
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8]
                                ?: error(""),
                        false, "", "", null
                ), BaseRsp::class.java
                ), BaseRsp::class.java
                )
            }
        }
        e?.printStackTrace()
        // The configured error interceptor sees the url, the request data from pair and the
        // exception before the caller is notified.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e!!)
        // The body is always empty here because a failed call never produced one.
        client.notifyCallBack(url, responseCode.element, "", baseRsp, callBack)
    }
}
