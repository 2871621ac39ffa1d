/*
 * Turns the outcome of an OkHttp call into a single result object and delivers it on the Android
 * main thread. Successful responses are optionally DES-decrypted and then parsed with Gson. Every
 * other outcome (HTTP 404, HTTP 502, other statuses, a null response, timeouts and I/O errors) is
 * mapped to a negative local code and a BaseRsp whose message comes from ApiClient.codeToMsgMap.
 * The status and body are written into the Ref holders passed in, so whoever created them sees the
 * final values too. Each path ends by posting a URLAndHttpCodeAndBodyRunnable carrying url, code,
 * body, result and callBack.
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

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The Ref holders are shared with whoever constructed this callback. The pair supplies the two
 * values handed to the request error interceptor on failure, and a null second element is passed
 * as an empty string.
 */
class ChanngeGoldToRmbCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {
    /**
     * OkHttp invokes this on its own worker thread, which is why the result is posted to the main
     * looper instead of calling callBack directly.
     */
    override fun onResponse(call: Call?, response: Response?) {

        if (response != null) {
        responseCode.element = response.code()
        // Reading the body can throw IOException. That case is routed through onFailure so the
        // caller still gets one delivery, and return keeps this method from posting a second one.
        responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
        var resultService: Any?
        when (responseCode.element) {
            200 -> {
                try {
                    // Decryption runs before parsing, so when isEncrypt is on the raw body must be
                    // DES ciphertext. The decrypted text replaces responseBody and is what the
                    // callback receives.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(
                            responseBody.element, "YOUR_DES_KEY"
                        )
                    }

                    resultService = Serializer.gson.fromJson<Any?>(
                        responseBody.element,
                        ChanngeGoldToRmbPost3Type2().type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseCode.element = -4
                    // The message lookup falls back to error(""), so a code missing from
                    // codeToMsgMap throws IllegalStateException on this thread instead of
                    // producing a response.
                    val rsp = BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]
                            ?: error(""), false, "", "", null
                    )
                    // The BaseRsp is serialized and read back through a second type, so the result
                    // has the same shape as a parsed server response.
                    val str = Serializer.gson.toJson(rsp, ChanngeGoldToRmbPost3Type1().type)
                    resultService = Serializer.gson.fromJson<Any?>(str, ChanngeGoldToRmbPost3Type5().type)
                }
            }
            404 -> {
                responseCode.element = -3
                val rsp = BaseRsp<Any?>(
                    BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]
                        ?: error(""), false, "", "", null
                )
                val str = Serializer.gson.toJson(rsp, ChanngeGoldToRmbPost3Type4().type)
                resultService = Serializer.gson.fromJson<Any?>(str, ChanngeGoldToRmbPost3Type7().type)
            }
            502 -> {
                responseCode.element = -2
                val rsp = BaseRsp<Any?>(
                    BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                        ?: error(""), false, "", "", null
                )
                val str = Serializer.gson.toJson(rsp, ChanngeGoldToRmbPost3Type6().type)
                resultService = Serializer.gson.fromJson<Any?>(str, ChanngeGoldToRmbPost3Type8().type)
            }
            else -> {
                responseCode.element = -5
                // For unexpected statuses the body is cleared, so the callback receives an empty
                // string rather than the server's text.
                responseBody.element = ""
                val rsp = BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]
                        ?: error(""), false, "", "", null
                )
                val str = Serializer.gson.toJson(rsp, ChanngeGoldToRmbPost3Type1().type)
                resultService = Serializer.gson.fromJson<Any?>(str, ChanngeGoldToRmbPost3Type10().type)
            }
        }
        // Body parsed to nothing: answer with a generic error response
        if (resultService == null) {
            val rsp = BaseRsp<Any?>(
                BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                    ?: error(""), false, "", "", null
            )
            val strings = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type)
            resultService = Serializer.gson.fromJson<BaseRsp<Any?>>(
                strings, object : TypeToken<BaseRsp<Any?>?>() {}.type
            )
        }
        Handler(Looper.getMainLooper()).post(
            URLAndHttpCodeAndBodyRunnable(
                url,
                responseCode.element,
                responseBody.element,
                resultService!!,
                callBack
            )
        )

    } else{
            // A null response is reported as -6 with an empty body, and responseCode and
            // responseBody are left untouched on this path.
            val rsp = BaseRsp<Any?>(
                BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                    ?: error(""), false, "", "", null
            )
            val strings = Serializer.gson.toJson(rsp, ChanngeGoldToRmbPost3Type13().type)
            val resultService = Serializer.gson.fromJson<BaseRsp<Any?>>(
                strings, ChanngeGoldToRmbPost3Type12().type
            )
            Handler(Looper.getMainLooper()).post(
                URLAndHttpCodeAndBodyRunnable(
                    url,
                    -6,
                    "",
                    resultService,
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val resultService: Any?
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                val rsp = BaseRsp<Any?>(
                    BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]
                        ?: error(""), false, "", "", null
                )
                val strings = Serializer.gson.toJson(rsp, ChanngeGoldToRmbPost3Type15().type)
                resultService = Serializer.gson.fromJson<BaseRsp<Any?>>(
                    strings, ChanngeGoldToRmbPost3Type16().type
                )
            }
            else -> {
                // Every failure that is not a timeout type, including a null e, is reported as -8
                // with a SystemError code.
                responseCode.element = -8
                val rsp = BaseRsp<Any?>(
                    BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]
                        ?: error(""), false, "", "", null
                )
                val strings = Serializer.gson.toJson(rsp, ChanngeGoldToRmbPost3Type17().type)
                resultService = Serializer.gson.fromJson<BaseRsp<Any?>>(
                    strings, ChanngeGoldToRmbPost3Type18().type
                )
            }
        }
        e?.printStackTrace()
        // The interceptor runs on the OkHttp thread before delivery is posted, receiving the url
        // and both pair values.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first, pair.second ?: ""
            ,e!!
        )
        // Unlike onResponse, the body posted here is always empty, even when this method was
        // reached from a failed body read.
        Handler(Looper.getMainLooper()).post(
            URLAndHttpCodeAndBodyRunnable(
                url,
                responseCode.element,
                "",
                resultService,
                callBack
            )
        )
    }
}
