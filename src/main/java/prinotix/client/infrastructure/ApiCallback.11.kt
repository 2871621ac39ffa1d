/*
 * Turns OkHttp's asynchronous callbacks into one typed result T that is delivered on the Android
 * main thread. Every outcome produces a BaseRsp-shaped value that Gson parses into T. Network
 * failures, a null response and any status other than 200 get a synthetic BaseRsp whose message
 * comes from ApiClient.codeToMsgMap under a negative code. A successful 200 is parsed from the
 * body, decrypted first when required. The caller shares responseCode and responseBody as Ref
 * holders, and both are written on the OkHttp thread before a Runnable is posted to the main
 * looper.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * type is the reflected form of T and is used for every Gson parse. The companion invoke fills it
 * in, so callers only pass the reified T.
 */
class ApiCallback<T>(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (T) -> Unit, private val pair: Pair<Any?, String?>, private val type: Type) :
    Callback {
    companion object {
        // Captures the response type at the call site so Gson can build T
        inline operator fun <reified T> invoke(client: ApiClient, responseCode: Ref.IntRef, responseBody: Ref.ObjectRef<String>, url: String, noinline callBack: (T) -> Unit, pair: Pair<Any?, String?>): ApiCallback<T> =
            ApiCallback(client, responseCode, responseBody, url, callBack, pair, object : TypeToken<T>() {}.type)
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Both timeout exception types map to code -7. Any other IOException maps to -8.
        val data: T = if (e is TimeoutException || e is SocketTimeoutException)
        {
            responseCode.element = -7
            // The BaseRsp is serialized to JSON and then parsed back as T, so T must accept the
            // BaseRsp fields. error("") throws when the map has no message for that code.
            Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]
                ?: error(""), false, "", "", null), TimeoutBaseRspType().type), type)
        }
        else
        {
            responseCode.element = -8
            Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]
                ?: error(""), false, "", "", null), NetworkErrorBaseRspType().type), type)
        }

        e?.printStackTrace()
        // The interceptor receives the original exception. A null pair.second is passed as "".
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)

        // Posting to the main looper makes callBack run on the UI thread. The failure path reports
        // an empty body.
        Handler(Looper.getMainLooper()).post(ApiFailureRunnable(url, responseCode.element, "", data, callBack))
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response == null)
        {
            // Code -6 goes straight into the runnable, and the shared responseCode ref is not
            // updated here.
            Handler(Looper.getMainLooper()).post(ApiNullResponseRunnable(url, -6, "", Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                ?: error(""), false, "", "", null), SystemErrorBaseRspType().type), type), callBack))
            return
        }

        // The raw HTTP status is stored first. Every branch below except a successfully parsed 200
        // replaces it with a negative code.
        responseCode.element = response.code()
        var data: T? = null
        // string() reads and consumes the whole body, so it is read only this once.
        responseBody.element = response.body()?.string()!!
        when (responseCode.element)
        {
            200 -> {
                try
                {
                    // When encryption is on, the body is decrypted before parsing, and
                    // responseBody then holds the plaintext.
                    if (ApiConfig.instance.isEncrypt)
                    {
                        responseBody.element = Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER")
                    }
                    data = Serializer.gson.fromJson<T>(responseBody.element!!, type)
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                    // Both a decrypt failure and a parse failure land here as -4. responseBody
                    // keeps whatever text it held when the failure happened.
                    responseCode.element = -4
                    data = Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]
                        ?: error(""), false, "", "", null), DecryptFailBaseRspType().type), type)
                }
            }
            404 -> {
                // A 404 becomes -3 and a 502 becomes -2. In both cases the body text is kept for
                // the caller.
                responseCode.element = -3
                data = Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]
                        ?: error(""), false, "", "", null), Http404BaseRspType().type), type)
            }
            502 -> {
                responseCode.element = -2
                data = Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                        ?: error(""), false, "", "", null), Http502BaseRspType().type), type)
            }
            else -> {
                // Every other status, for example 201 or 500, becomes -5 with the body cleared.
                responseCode.element = -5
                responseBody.element = ""
                data = Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]
                        ?: error(""), false, "", "", null), ContentErrorBaseRspType().type), type)
            }
        }

        // Gson returns null for an empty or "null" body on a 200. That case is then answered with
        // the -9 message while responseCode stays 200.
        if (data == null)
        {
            data = Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                ?: error(""), false, "", "", null), NullBodyBaseRspType().type), type)
        }

        // The final code, the body text and the non-null data are handed to the main-thread
        // runnable.
        Handler(Looper.getMainLooper()).post(ApiResponseRunnable(url, responseCode.element, responseBody.element, data!!, callBack))
    }
}
