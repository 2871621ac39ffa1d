/*
 * Turns an OkHttp result into a BaseRsp and delivers it to callBack on the main thread. onResponse
 * maps the HTTP status to a negative local code, decrypting and parsing the body only on 200, and
 * onFailure handles I/O errors and timeouts. Both write the final code and body into the shared
 * Ref holders before posting a runnable to the main looper. Every error message comes from
 * ApiClient.codeToMsgMap, and a missing entry throws IllegalStateException.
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
 * The Ref holders are written in place, so any other holder of the same Ref objects sees the final
 * code and body.
 */
class ApiClient229(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (baseRsp: Any?) -> Unit,
        private val pair: Pair<Any?, String?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // If reading the body fails, the call is handed to onFailure and this method returns,
            // so callBack is posted only once, from the failure path.
            responseBody.element = try { response.body()!!.string() } catch (e: IOException) { onFailure(call, e); return }
            var baseRsp:Any? = null
            when (responseCode.element) {
                200 -> {
                    try {
                        // When ApiConfig enables encryption, the body is decrypted before parsing.
                        // responseBody then holds the plaintext that is passed on to callBack.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        baseRsp = Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        // The synthetic BaseRsp goes through toJson and fromJson with the same
                        // TypeToken, so it comes out in the same form as a parsed server body.
                        baseRsp = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp(BaseRspCode.ResolveResponseContentError.value
                                                , ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null),
                                        object : TypeToken<BaseRsp<Any?>>() {}.type
                                ),
                                object : TypeToken<BaseRsp<Any?>>() {}.type
                        )
                    }

                }
                404-> {
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp(BaseRspCode.NotFound.value
                                            , ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any?>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                // 502 maps to -2 but carries the NotFound value, like a 404. Only the local code
                // and its message differ.
                502 -> {
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp(BaseRspCode.NotFound.value
                                            , ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any?>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                else -> {
                    // Any other status, such as 500, becomes -5, and the raw body is cleared
                    // before the callback.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp(BaseRspCode.ResolveResponseContentError.value
                                            , ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any?>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
            }
            // Gson can return null, for example for an empty 200 body. The message for -9 is then
            // used, while responseCode keeps its earlier value, such as 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp(BaseRspCode.ResolveResponseContentError.value
                                        , ApiClient.codeToMsgMap[-9] ?: throw java.lang.IllegalStateException(""), false, "", "", null),
                                object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }


            Handler(Looper.getMainLooper()).post(ApiClient232_12(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
        } else {
            // A null response is reported with code -6 and an empty body. The Ref holders are not
            // updated on this path.
            val baseRsp: Any? = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                                    ?: throw java.lang.IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(ApiClient232_15(url, -6, "", baseRsp, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // TimeoutException is not an IOException subtype, so the check goes through Any? to
        // compile. A timeout yields -7 with Timeout, and any other error yields -8 with
        // SystemError.
        val baseRsp: Any? = if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element=-7
            Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.Timeout.value
                                    , ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
            )
        }else{
            responseCode.element=-8
            Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.SystemError.value
                                    , ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
            )
        }
        e?.printStackTrace()
        // The error interceptor runs before the callback is posted. It gets the url, pair.first as
        // a String, pair.second or an empty string, and the exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second ?: "", e!!)
        Handler(Looper.getMainLooper()).post(ApiClient232_20(url, responseCode.element, "", baseRsp, callBack))
    }
}
