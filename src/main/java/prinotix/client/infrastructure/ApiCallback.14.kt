/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to the caller's callback on the
 * Android main thread. OkHttp calls onFailure for transport errors and onResponse otherwise. Both
 * record a result code in the shared responseCode holder: the HTTP status, or a negative code for
 * local outcomes. Fallback responses take their message from ApiClient.codeToMsgMap by that
 * negative code, and each path ends by posting an ApiClient92Dispatch runnable that checks
 * responseBodyInterceptor before the callback runs.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are mutable holders shared with whoever built this callback, so
 * values written here stay visible to them afterwards. The error interceptor gets the first value
 * of pair and the second value, or an empty string if it is null.
 */
class ApiCallback<T> (
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: (baseRsp: BaseRsp<T?>) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {

    /**
     * Transport failures become a local BaseRsp: a timeout gives -7 with the Timeout code, and
     * anything else gives -8 with SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {

        val baseRsp = if (e is java.util.concurrent.TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            // codeToMsgMap must hold a message for -7. If it does not, an IllegalStateException is
            // thrown on the OkHttp thread and no callback is posted. The object is serialized and
            // read back with the same type token.
            Serializer.gson.fromJson<BaseRsp<T?>>(
                Serializer.gson.toJson(
                    BaseRsp<T?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element]
                            ?: throw IllegalStateException("".toString()),
                        false, "", "", null
                    ),
                    object: TypeToken<BaseRsp<T?>>(){}.type
                ),
                object: TypeToken<BaseRsp<T?>>(){}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson<BaseRsp<T?>>(
                Serializer.gson.toJson(
                    BaseRsp<T?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element]
                            ?: throw IllegalStateException("".toString()),
                        false, "", "", null
                    ),
                    object: TypeToken<BaseRsp<T?>>(){}.type
                ),
                object: TypeToken<BaseRsp<T?>>(){}.type
            )
        }

        e?.printStackTrace()
        // The interceptor runs on the OkHttp thread, before the main-thread dispatch.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)

        // OkHttp runs callbacks off the main thread, so posting to the main Looper lets the
        // callback touch UI. The body passed on is empty.
        Handler(Looper.getMainLooper()).post(ApiClient92Dispatch20<T>(url, responseCode.element, "", baseRsp, callBack))
    }

    override fun onResponse(call: Call?, response: Response?) {
        response?.run {
            // The HTTP status is stored first. Every branch except a successful 200 parse then
            // replaces it with a negative code.
            responseCode.element = response.code()
            // The body is read fully into a string here, because an OkHttp response body can be
            // consumed only once.
            responseBody.element = response.body()!!.string()

            // Example: a 500 response falls to else, giving code -5, an empty body and
            // ResolveResponseContentError.
            val baseRsp: BaseRsp<T?>? = when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the body is DES-decrypted before parsing. The
                        // decrypted text replaces the raw body that is later passed to the
                        // interceptor.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = responseBody.element?.run {
                                Utils.decryptDES(responseBody.element!!, "<DESKEY>")
                            }
                        }
                        Serializer.gson.fromJson<BaseRsp<T?>>(
                            responseBody.element!!,
                            object : TypeToken<BaseRsp<T?>>() {}.type
                        )
                    } catch (e: Exception) {
                        // Any decryption or JSON error lands here and becomes code -4 with
                        // ResolveResponseContentError instead of propagating.
                        e.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson<BaseRsp<T?>>(
                            Serializer.gson.toJson(
                                BaseRsp<T?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: throw IllegalStateException("".toString()),
                                    false, "", "", null
                                ),
                                object: TypeToken<BaseRsp<T?>>(){}.type
                            ),
                            object: TypeToken<BaseRsp<T?>>(){}.type
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<T?>>(
                        Serializer.gson.toJson(
                            BaseRsp<T?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException("".toString()),
                                false, "", "", null
                            ),
                            object: TypeToken<BaseRsp<T?>>(){}.type
                        ),
                        object: TypeToken<BaseRsp<T?>>(){}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<T?>>(
                        Serializer.gson.toJson(
                            BaseRsp<T?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException("".toString()),
                                false, "", "", null
                            ),
                            object: TypeToken<BaseRsp<T?>>(){}.type
                        ),
                        object: TypeToken<BaseRsp<T?>>(){}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // Clearing the body means the interceptor sees an empty string for unhandled
                    // statuses.
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<T?>>(
                        Serializer.gson.toJson(
                            BaseRsp<T?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException("".toString()),
                                false, "", "", null
                            ),
                            object: TypeToken<BaseRsp<T?>>(){}.type
                        ),
                        object: TypeToken<BaseRsp<T?>>(){}.type
                    )
                }
            }

            // Gson returns null for empty input, so a 200 with no content gets the -9 message
            // while responseCode stays 200.
            val baseRspNew = baseRsp ?: Serializer.gson.fromJson<BaseRsp<T?>>(
                Serializer.gson.toJson(BaseRsp<T?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9]
                        ?: throw IllegalStateException("".toString()),
                    false, "", "", null
                ),
                    object: TypeToken<BaseRsp<T?>>(){}.type
                ),
                object: TypeToken<BaseRsp<T?>>(){}.type
            )

            Handler(Looper.getMainLooper()).post(ApiClient92Dispatch12<T>(url, responseCode.element, responseBody.element!!,
                baseRspNew, callBack))

        } ?: run {
            // A null Response gets -6 and SystemError. The -6 goes straight to dispatch, and
            // responseCode is left unchanged.
            val baseRsp = Serializer.gson.fromJson<BaseRsp<T?>>(
                Serializer.gson.toJson(BaseRsp<T?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6]
                        ?: throw IllegalStateException("".toString()),
                    false, "", "", null
                ),
                    object: TypeToken<BaseRsp<T?>>(){}.type
                ),
                object: TypeToken<BaseRsp<T?>>(){}.type
            )
            Handler(Looper.getMainLooper()).post(ApiClient92Dispatch15(url, -6, "",
                baseRsp, callBack))
        }
    }

}
