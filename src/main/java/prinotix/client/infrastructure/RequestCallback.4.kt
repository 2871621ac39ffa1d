/*
 * Turns an OkHttp call's outcome into one response object and hands it to a runnable posted on the
 * main looper. onResponse reads the status and body, decrypts and parses a 200 body, and builds an
 * error BaseRsp for other statuses or for parse failures. onFailure maps transport errors to
 * timeout or system-error responses. Both paths write the final internal code, and onResponse also
 * writes the body text, into the shared Ref holders before posting. The caller that owns those
 * holders can read them afterwards. Negative codes (-2 to -9) index ApiClient.codeToMsgMap for the
 * error message.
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
 * responseCode and responseBody are mutable Ref holders shared with the creator, so results
 * written here are visible outside this callback.
 */
class RequestCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (data: Any?) -> Unit,
    private val pair: Pair<String, String?>
): Callback {

    /**
     * Every path ends in exactly one post to the main looper, through either EmptyResponseRunnable
     * or ResponseRunnable.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var rspObj : Any? = null
        response?.let {
            responseCode.element = it.code()
            // The whole body is read into responseBody before the status is checked, so non-200
            // branches can overwrite or clear it.
            responseBody.element = it.body()?.string()!!
            when {
                responseCode.element == 200 -> {
                    try {
                        // Decryption happens only when ApiConfig.isEncrypt is set, and the
                        // decrypted text replaces responseBody so later consumers see plaintext.
                        responseBody.element = if (ApiConfig.instance.isEncrypt) {
                            Utils.decryptDES(responseBody.element, "CHANGEME")
                        } else {
                            responseBody.element
                        }
                        // ResponseType5 is TypeToken<Any>, so the body is parsed into Gson's
                        // untyped structure rather than into a model class.
                        rspObj = Serializer.gson.fromJson(responseBody.element, ResponseType5().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decryption or parsing turns a 200 into code -4, and
                        // codeToMsgMap must hold -4, otherwise an IllegalStateException is thrown.
                        responseCode.element = -4
                        // The BaseRsp is serialized and parsed back as Any, so synthetic errors
                        // take the same untyped shape as a parsed server body.
                        rspObj = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp(
                                                BaseRspCode.ResolveResponseContentError.value,
                                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                                false,
                                                "",
                                                "",
                                                null
                                        ),
                                        ResponseType6().type
                                ),
                                ResponseType7().type
                        )
                    }
                }
                // A 404 becomes code -3 with BaseRspCode.NotFound, and the raw 404 body stays in
                // responseBody.
                responseCode.element == 404 -> {
                    responseCode.element = -3
                    rspObj = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null
                                    ),
                                    ResponseType3().type
                            ),
                            ResponseType4().type
                    )
                }
                // A 502 becomes code -2 but still uses BaseRspCode.NotFound as its response code.
                responseCode.element == 502 -> {
                    responseCode.element = -2
                    rspObj = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null
                                    ),
                                    ResponseType1().type
                            ),
                            ResponseType2().type
                    )
                }
                else -> {
                    // Any other status, for example 500 or 201, becomes -5, and the body is
                    // cleared so the runnable receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    rspObj = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            ResponseType8().type
                        ),
                        ResponseType9().type
                    )
                }
            }
        } ?: let {
            // A null response gets code -6 with SystemError, and the body is left untouched in
            // responseBody.
            rspObj = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    ResponseType13().type
                ),
                ResponseType14().type
            )
            // The early return skips the -9 fallback and the ResponseRunnable post below. The code
            // passed here is the literal -6, while responseCode.element is not updated on this
            // path.
            Handler(Looper.getMainLooper()).post(EmptyResponseRunnable(url, -6, "", rspObj, callBack))
            return
        }

        // fall back to a generic error when the body could not be parsed
        rspObj ?: let {
            // This branch runs only when rspObj is still null after the status branches. For
            // example, a 200 with an empty body makes Gson return null, so the result gets the -9
            // message while responseCode keeps 200.
            rspObj = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    ResponseType10().type
                ),
                ResponseType11().type
            )
        }

        // The posted runnable receives the mapped code, such as -3 for a 404, and not the HTTP
        // status, except for a parsed 200.
        Handler(Looper.getMainLooper()).post(ResponseRunnable(url, responseCode.element, responseBody.element, rspObj ?: throw NullPointerException(), callBack))
    }

    /**
     * Failures never produce a body, so the posted runnable always gets an empty string.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Casting to Any? lets a null exception fall into the else branch and become -8.
        val rspErrObj: Any? = when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                // Both java.util.concurrent and socket timeouts map to -7 with
                // BaseRspCode.Timeout.
                responseCode.element = -7
                Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp(
                                        BaseRspCode.Timeout.value,
                                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null
                                ),
                                ResponseType16().type
                        ),
                        ResponseType17().type
                )
            }
            else -> {
                // Every other IOException maps to -8 with SystemError.
                responseCode.element = -8
                Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp(
                                        BaseRspCode.SystemError.value,
                                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null
                                ),
                                ResponseType18().type
                        ),
                        ResponseType19().type
                )
            }
        }

        e?.printStackTrace()

        // The error interceptor runs on the calling thread, before the result is posted. A null
        // pair.second is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, if (pair.second == null) "" else pair.second!!, e!!)

        // Delivery on the main looper goes through the same interceptor gate as successful
        // responses.
        Handler(Looper.getMainLooper()).post(FailureResponseRunnable(url, responseCode.element, "", rspErrObj, callBack))
    }

}
