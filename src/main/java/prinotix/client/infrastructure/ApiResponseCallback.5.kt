/*
 * Turns an OkHttp reply or failure into a BaseRsp and delivers it on the Android main thread.
 * onResponse maps the HTTP status to a negative local code: -4 when a 200 reply fails to parse, -3
 * for 404, -2 for 502, -5 for any other status and -6 when there is no response. onFailure uses -7
 * for timeouts and -8 for everything else. Each local code is the key for its message in
 * ApiClient.codeToMsgMap, and the results are written into the shared Ref holders before being
 * posted to ApiResponseCallbackRunnable.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are mutable holders passed in by the caller; this callback
 * overwrites their elements so the final values can be seen outside it.
 */
class ApiResponseCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any) -> Unit,
    private val pair: Pair<Any?, Any?>
) : Callback {

    /**
     * A 200 reply keeps its real status only when it parses. For example, a 404 leaves -3 in
     * responseCode and the server text in responseBody, and produces a reply whose msg is
     * codeToMsgMap[-3].
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
            val baseRsp: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        // decrypt body
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces the raw body in the holder, so the
                            // runnable later receives plaintext; a decryption error falls into the
                            // catch below.
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        // Parsed as BaseRsp<Any?>; an empty body makes Gson return null, which is
                        // handled after the when.
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        // Any parse or decrypt exception turns the reply into a local error with
                        // code -4; the error("") lookup throws if the map has no entry for that
                        // key.
                        responseCode.element = -4
                        val baseRspJsonString =
                            Serializer.gson.toJson(
                                BaseRsp<String>(
                                    code = BaseRspCode.ResolveResponseContentError.value,
                                    msg = ApiClient.codeToMsgMap[-4] ?: error("")
                                ),
                                object : TypeToken<BaseRsp<String>>() {}.type
                            )
                        // Serializing a BaseRsp<String> and parsing it back gives the synthetic
                        // reply the same BaseRsp<Any> form as a parsed server reply.
                        Serializer.gson.fromJson(baseRspJsonString, object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    val baseRspJsonString = Serializer.gson.toJson(
                        BaseRsp<String>(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[-3] ?: error("")
                        ),
                        object : TypeToken<BaseRsp<String>>() {}.type
                    )
                    Serializer.gson.fromJson(baseRspJsonString, object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                502 -> {
                    responseCode.element = -2
                    val baseRspJsonString = Serializer.gson.toJson(
                        BaseRsp<String>(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[-2] ?: error("")
                        ),
                        object : TypeToken<BaseRsp<String>>() {}.type
                    )
                    Serializer.gson.fromJson(baseRspJsonString, object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                else -> {
                    // Unexpected statuses throw away the body text, whereas 404 and 502 keep what
                    // the server sent.
                    responseCode.element = -5
                    responseBody.element = ""
                    val baseRspJsonString = Serializer.gson.toJson(
                        BaseRsp<String>(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[-5] ?: error("")
                        ),
                        object : TypeToken<BaseRsp<String>>() {}.type
                    )
                    Serializer.gson.fromJson(baseRspJsonString, object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
            }

            var baseRsp1 = baseRsp

            // Null can only come from a 200 reply whose parse returned null; the code stays 200
            // but the message is taken from key -9.
            if (baseRsp1 == null) {
                val baseRspJsonString = Serializer.gson.toJson(
                    BaseRsp<String>(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[-9] ?: error("")
                    ),
                    object : TypeToken<BaseRsp<String>>() {}.type
                )
                baseRsp1 = Serializer.gson.fromJson(baseRspJsonString, object : TypeToken<BaseRsp<Any>>() {}.type)
            }

            // OkHttp runs this callback off the main thread, so delivery is posted to the main
            // looper with the final code and body.
            Handler(Looper.getMainLooper()).post(ApiResponseCallbackRunnable(url, responseCode.element, responseBody.element, baseRsp1!!, callBack))

        } else {
            // Without a response object the holders are left untouched, and -6 with an empty body
            // is passed on directly.
            val baseRspJsonString = Serializer.gson.toJson(
                BaseRsp<String>(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-6] ?: error("")
                ),
                object : TypeToken<BaseRsp<String>>() {}.type
            )
            val newBaseRsp: BaseRsp<out Any?> = Serializer.gson.fromJson(baseRspJsonString, object : TypeToken<BaseRsp<Any>>() {}.type)

            Handler(Looper.getMainLooper()).post(ApiResponseCallbackRunnable(url, -6, "", newBaseRsp, callBack))
            }

        }

    /**
     * The exception type alone decides between timeout code -7 and general code -8.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: Any? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                val baseRspJsonString = Serializer.gson.toJson(
                    BaseRsp<String>(
                        code = BaseRspCode.Timeout.value,
                        msg = ApiClient.codeToMsgMap[-7] ?: error("")
                    ),
                    object : TypeToken<BaseRsp<String>>() {}.type
                )
                Serializer.gson.fromJson(baseRspJsonString, object : TypeToken<BaseRsp<Any>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                val baseRspJsonString = Serializer.gson.toJson(
                    BaseRsp<String>(
                        code = BaseRspCode.SystemError.value,
                        msg = ApiClient.codeToMsgMap[-8] ?: error("")
                    ),
                    object : TypeToken<BaseRsp<String>>() {}.type
                )
                Serializer.gson.fromJson(baseRspJsonString, object : TypeToken<BaseRsp<Any>>() {}.type)
            }
        }
        // The error interceptor runs before delivery and receives the url, both pair values (a
        // null second value becomes an empty string) and the exception.
        e?.printStackTrace()
        //错误拦截器 输入扩展参数和exception
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second ?: "", e!!)
        // A failure always delivers an empty body string, whatever responseBody last held.
        Handler(Looper.getMainLooper()).post(ApiResponseCallbackRunnable(url, responseCode.element, "", baseRsp, callBack))
    }


}
