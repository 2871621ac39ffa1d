/*
 * Turns the outcome of one asynchronous OkHttp call into a typed
 * BaseRsp<List<MorProfitTaskListClassifyDTO>> and passes it to a callback on the Android main
 * thread. Transport failures, non-200 statuses, unreadable bodies and null parses each become an
 * error response built here. Each such response carries a negative client code, which is also
 * written into the shared responseCode ref, while responseBody receives the raw or decrypted body.
 * On every path the optional common response interceptor runs on the main thread just before the
 * callback.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.MorProfitTaskListClassifyDTO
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
 * The two Ref holders are filled in by these callbacks so their values outlive the call; url and
 * pair are passed through to the interceptors.
 */
class MorProfitTaskListCallback(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (response: BaseRsp<List<MorProfitTaskListClassifyDTO>>?) -> Unit,
        private val pair: Pair<Any?, String?>
) : Callback {
    /**
     * A timeout becomes code -7 and any other IOException becomes -8; a missing message for that
     * key in codeToMsgMap throws IllegalStateException instead.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val rsp: BaseRsp<List<MorProfitTaskListClassifyDTO>>?
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                val baseRsp = BaseRsp<Any>(BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                        false, "", "", null)
                // Serialising the untyped error and parsing it back with the list-typed token
                // turns it into the response type the callback expects, with data left null.
                val temp = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                rsp = Serializer.gson.fromJson(temp, object : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                val baseRsp = BaseRsp<Any>(BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                        false, "", "", null)
                val temp = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                rsp = Serializer.gson.fromJson(temp, object : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>() {}.type)
            }
        }
        e?.printStackTrace()
        // The error interceptor runs on the OkHttp callback thread, before the main-thread post;
        // pair.first must be a String, and a null pair.second is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, if (pair.second == null) {
            ""
        } else {
            pair.second!!
        }, e!!)
        // Posting to the main looper lets the interceptor and the callback touch UI state, and it
        // keeps them in this order.
        Handler(Looper.getMainLooper()).post(Runnable {
            ApiConfig.instance.commonResponseInterceptor?.invoke(url, responseCode.element, "", rsp)
            this.callBack.invoke(rsp)
        })
    }

    override fun onResponse(call: Call?, response: Response?) {
        // A null response yields code -6 with an empty body string; responseCode is not written on
        // this path.
        if (response == null) {
            val baseRsp: BaseRsp<List<MorProfitTaskListClassifyDTO>>? = BaseRsp<Any>(BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    false, "", "", null).run {
                val temp = Serializer.gson.toJson(this, object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson(temp, object : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>() {}.type)
            }
            Handler(Looper.getMainLooper()).post(Runnable {
                ApiConfig.instance.commonResponseInterceptor?.invoke(url, -6, "", baseRsp)
                this.callBack.invoke(baseRsp)
            })
            return
        }

        responseCode.element = response.code()
        // The body is read into a String once, since an OkHttp body can be consumed only once, and
        // the same text is later given to the interceptor.
        responseBody.element = response.body()?.string()!!
        // HTTP status is mapped onto the client's own negative error codes
        var rsp: BaseRsp<List<MorProfitTaskListClassifyDTO>>? = when (responseCode.element) {
            200 -> {
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        // Decryption happens before parsing, so a decryption failure lands in the
                        // catch below and is reported as -4 like a parse error.
                        responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                    }
                    Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseCode.element = -4
                    val baseRp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                            false, "", "", null)
                    var temp = Serializer.gson.toJson(baseRp, object : TypeToken<BaseRsp<*>>() {}.type)
                    Serializer.gson.fromJson(temp, object : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>() {}.type)
                }
            }
            // For example, a 404 sets responseCode to -3, takes its message from codeToMsgMap[-3],
            // and leaves the raw 404 body in responseBody.
            404 -> {
                responseCode.element = -3
                val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                        false, "", "", null)
                val temp = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                Serializer.gson.fromJson(temp, object : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>() {}.type)
            }
            // A 502 maps to client code -2 and its own message entry.
            502 -> {
                responseCode.element = -2
                val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                        false, "", "", null)
                val temp = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                Serializer.gson.fromJson(temp, object : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>() {}.type)
            }
            else -> {
                // Any other status, such as 500, becomes -5, and the body is cleared so the
                // interceptor receives an empty string.
                responseCode.element = -5
                responseBody.element = ""
                val baseRsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                        false, "", "", null)
                var temp = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson(temp, object : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>() {}.type)
            }
        }
        // Empty or unparsable body falls back to a generic error response
        if (rsp == null) {
            // On this path responseCode keeps the HTTP value, such as 200, and only the message
            // comes from key -9.
            val baseRp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                    false, "", "", null)
            val temp = Serializer.gson.toJson(baseRp, object : TypeToken<BaseRsp<*>>() {}.type)
            rsp = Serializer.gson.fromJson(temp, object : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>() {}.type)
        }
        // Copying into a non-null val gives the Runnable a fixed reference to the final response.
        val result = rsp!!
        Handler(Looper.getMainLooper()).post(Runnable {
            ApiConfig.instance.commonResponseInterceptor?.invoke(url, responseCode.element, responseBody.element, result)
            this.callBack.invoke(result)
        })
    }
}
