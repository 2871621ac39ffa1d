/*
 * Turns each OkHttp call outcome into a BaseRsp and hands it to callBack on the Android main
 * thread. onFailure maps timeouts and other I/O errors, and onResponse maps HTTP status codes and
 * parses the body, decrypting it first if encryption is on. A null response takes a separate path.
 * Before a runnable is built, the code and body are written into the shared Ref holders, and the
 * runnable receives their values at that moment. Each synthetic error takes its message from
 * ApiClient.codeToMsgMap under the code it reports.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders shared with the caller, so values written here are
 * visible outside this object. pair supplies the extra values passed to requestErrorInterceptor.
 */
class ApiClientCallback(private val apiClient: ApiClient,
                        private val responseCode: Ref.IntRef,
                        private val responseBody: Ref.ObjectRef<Any?>,
                        private val url: String,
                        private val callBack: (
                            BaseRsp<*>?
                        ) -> Unit,
                        private val pair: Pair<String?, String?>) : Callback {

    /**
     * Called when no HTTP response arrived. Timeouts report code -7, and every other exception
     * reports -8.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // The synthetic BaseRsp, with success false and null data, is serialized with Gson and
        // parsed back, so baseRsp is the Gson-built copy.
        val baseRsp = if (e is TimeoutException || e is SocketTimeoutException) {
            // If codeToMsgMap has no entry for the code, error("") throws IllegalStateException
            // instead of building a response. This holds for every synthetic response below.
            responseCode.element = -7
            //超时
            Serializer.gson.fromJson<BaseRsp<Any?>?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any?>>(){}.type
                ),
                object : TypeToken<BaseRsp<Any?>>(){}.type
            )
        } else {
            responseCode.element = -8
            //系统错误
            Serializer.gson.fromJson<BaseRsp<Any?>?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any?>>(){}.type
                ),
                object : TypeToken<BaseRsp<Any?>>(){}.type
            )
        }
        e?.printStackTrace()
        // The interceptor runs on OkHttp's callback thread before anything is posted. A missing
        // second pair value is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        // Posting to the main Looper runs the interceptor check and callBack on the UI thread.
        // responseCode.element is read now, so the runnable gets -7 or -8.
        Handler(Looper.getMainLooper()).post(
            ApiClientFailureRunnable(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }

    /**
     * Every non-null response, including 404, 502 and other statuses, is delivered through
     * ApiClientSuccessRunnable.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() reads and closes the body, so it can be consumed only once. The text is
            // kept in responseBody and may be replaced below.
            responseBody.element = response.body()?.string()!!
            val baseRsp = when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // When encryption is on, the stored body is replaced by its decrypted
                        // text, so the runnable receives plaintext.
                        if (ApiConfig.instance.isEncrypt)
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "YOUR_DES_KEY")
                        Serializer.gson.fromJson<BaseRsp<Any?>?>(
                            responseBody.element as String,
                            object : TypeToken<BaseRsp<Any?>>(){}.type
                        )
                    } catch (ex: Exception) {
                        // Any decrypt or parse failure becomes code -4. responseBody keeps
                        // whatever it held at that point, either raw or decrypted.
                        ex.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson<BaseRsp<Any?>?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<Any?>>(){}.type
                            ),
                            object : TypeToken<BaseRsp<Any?>>(){}.type
                        )
                    }

                }
                // A 404 reports code -3 and keeps the raw body.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<Any?>?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any?>>(){}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>(){}.type
                    )
                }
                // A 502 reports code -2 and keeps the raw body.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<Any?>?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any?>>(){}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>(){}.type
                    )
                }
                else -> {
                    // Any other status, for example 500, becomes code -5, and its body is cleared
                    // to an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<Any?>?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any?>>(){}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>(){}.type
                    )
                }
            }
            //解析结果为空
            val realBaseRsp = if (baseRsp == null) {
                // Gson returns null for an empty or "null" body on a 200. That case takes the -9
                // message, but responseCode keeps its value, for example 200.
                Serializer.gson.fromJson<BaseRsp<Any?>?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<Any?>>(){}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>(){}.type
                )
            } else {
                baseRsp
            }
            // The runnable is built after all updates, so it sees the final code and body, for
            // example -4 after a parse failure.
            Handler(Looper.getMainLooper()).post(
                ApiClientSuccessRunnable(
                    url,
                    responseCode.element,
                    responseBody.element as String,
                    realBaseRsp!!,
                    callBack
                )
            )
        } else {
            // A null response posts code -6 directly without writing it into responseCode, and
            // passes an empty body.
            Handler(Looper.getMainLooper()).post(
                ApiClientSystemErrorRunnable(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<BaseRsp<Any?>?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any?>>(){}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>(){}.type
                    ),
                    callBack
                )
            )
        }
    }
}
