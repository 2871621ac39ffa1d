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
 * responseCode and responseBody are shared with the creator and overwritten here. pair.first is
 * later cast to String for the error interceptor, and pair.second may be null.
 */
class ResponseCallback10(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (baseRsp: Any?) -> Unit,
    private val pair: Pair<Any?, String?>
) : Callback {
    /**
     * Turns the HTTP response into a BaseRsp and delivers it on the main thread.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // A missing body makes the !! throw. string() reads the whole body stream, so it is
            // read only once, here.
            responseBody.element = response.body()?.string()!!
            // Non-200 statuses are replaced by negative client-side codes
            var baseRsp = when (responseCode.element) {
                200 -> {
                    try {
                        // The decrypted text replaces the stored body, so later steps and the
                        // delivery task see plaintext.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        // The anonymous subclass keeps the generic type BaseRsp<*>? at runtime for
                        // Gson.
                        val typeToken = object :
                            com.google.gson.reflect.TypeToken<BaseRsp<*>?>() {}.type
                        // Gson returns null for an empty body. That null is caught by the fallback
                        // check further down.
                        Serializer.gson.fromJson<Any?>(
                            responseBody.element,
                            typeToken
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decrypt or parse exception lands here. The status 200 is replaced by
                        // -4 and the result uses ResolveResponseContentError.
                        responseCode.element = -4
                        // The message comes from codeToMsgMap under the negative code. If no entry
                        // exists, error("") throws IllegalStateException.
                        val baseRsp = BaseRsp<Any?>(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            success = false,
                            data = "",
                            encrypt = "",
                            proverMode = null
                        )
                        // The built object is written as BaseRsp<Any?> JSON and read back as
                        // BaseRsp<*>. This way every branch yields a value produced by the same
                        // Gson parse as the success path.
                        val type0 = object :
                            com.google.gson.reflect.TypeToken<BaseRsp<Any?>?>() {}.type
                        val baseRspString = Serializer.gson.toJson(baseRsp, type0)
                        val type1 = object : com.google.gson.reflect.TypeToken<BaseRsp<*>?>() {}.type
                        Serializer.gson.fromJson<Any?>(baseRspString, type1)
                    }
                }
                404 -> {
                    // For example, a 404 is recorded as -3 with the NotFound code value.
                    responseCode.element = -3
                    val baseRsp = BaseRsp<Any?>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        success = false,
                        data = "",
                        encrypt = "",
                        proverMode = null
                    )
                    val type0 = object :
                        com.google.gson.reflect.TypeToken<BaseRsp<Any?>?>() {}.type
                    val baseRspString = Serializer.gson.toJson(baseRsp, type0)
                    val type1 = object : com.google.gson.reflect.TypeToken<BaseRsp<*>?>() {}.type
                    Serializer.gson.fromJson<Any?>(baseRspString, type1)
                }
                502 -> {
                    // A 502 becomes -2 and reuses the NotFound code value, but its message is
                    // taken from the -2 entry.
                    responseCode.element = -2
                    val baseRsp = BaseRsp<Any?>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        success = false,
                        data = "",
                        encrypt = "",
                        proverMode = null
                    )
                    val type0 = object :
                        com.google.gson.reflect.TypeToken<BaseRsp<Any?>?>() {}.type
                    val baseRspString = Serializer.gson.toJson(baseRsp, type0)
                    val type1 = object : com.google.gson.reflect.TypeToken<BaseRsp<*>?>() {}.type
                    Serializer.gson.fromJson<Any?>(baseRspString, type1)
                }
                else -> {
                    // Every other status, such as 500 or 201, becomes -5, and the body is cleared
                    // so the delivery task gets an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    val baseRsp = BaseRsp<Any?>(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        success = false,
                        data = "",
                        encrypt = "",
                        proverMode = null
                    )
                    val type0 = object :
                        com.google.gson.reflect.TypeToken<BaseRsp<Any?>?>() {}.type
                    val baseRspString = Serializer.gson.toJson(baseRsp, type0)
                    val type1 = object : com.google.gson.reflect.TypeToken<BaseRsp<*>?>() {}.type
                    Serializer.gson.fromJson<Any?>(baseRspString, type1)
                }
            }
            // This is reached when Gson parsed an empty body, for example a 200 with no content.
            // The message uses key -9, while responseCode keeps its current value, such as 200.
            if (baseRsp == null) {
                val fallbackRsp = BaseRsp<Any?>(
                    code = BaseRspCode.ResolveResponseContentError.value,
                    msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                    success = false,
                    data = "",
                    encrypt = "",
                    proverMode = null
                )
                val type0 = object :
                    com.google.gson.reflect.TypeToken<BaseRsp<Any?>?>() {}.type
                val baseRspString = Serializer.gson.toJson(fallbackRsp, type0)
                val type1 = object : com.google.gson.reflect.TypeToken<BaseRsp<*>?>() {}.type
                baseRsp = Serializer.gson.fromJson<Any?>(baseRspString, type1)
            }
            // Posting to the main looper means the delivery task and the callback run on the UI
            // thread. The !! cannot fail after the fallback above.
            Handler(Looper.getMainLooper()).post(
                ResponseDeliveryTask(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
        } else {
            // A null response is reported as -6 with SystemError. The responseCode holder is left
            // unchanged, and -6 and an empty body are passed straight to the task.
            val baseRsp = BaseRsp<Any?>(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                success = false,
                data = "",
                encrypt = "",
                proverMode = null
            )
            val type0 = object :
                com.google.gson.reflect.TypeToken<BaseRsp<Any?>?>() {}.type
            val baseRspString = Serializer.gson.toJson(baseRsp, type0)
            val type1 = object : com.google.gson.reflect.TypeToken<BaseRsp<*>?>() {}.type
            Handler(Looper.getMainLooper()).post(
                SystemErrorDeliveryTask(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<Any?>(baseRspString, type1),
                    callBack
                )
            )
        }
    }

    /**
     * Builds a timeout or system error BaseRsp, reports the failure to the
     * request error interceptor and delivers the result on the main thread.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Widening e to Any? lets the when test TimeoutException, which is not an IOException
        // subtype. Both timeout types map to -7 with the Timeout code.
        val baseRsp = when (e as Any?) {
            is TimeoutException,
            is SocketTimeoutException -> {
                responseCode.element = -7
                val baseRsp = BaseRsp<Any?>(
                    code = BaseRspCode.Timeout.value,
                    msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    success = false,
                    data = "",
                    encrypt = "",
                    proverMode = null
                )
                val type0 = object :
                    com.google.gson.reflect.TypeToken<BaseRsp<Any?>?>() {}.type
                val baseRspString = Serializer.gson.toJson(baseRsp, type0)
                val type1 = object : com.google.gson.reflect.TypeToken<BaseRsp<*>?>() {}.type
                Serializer.gson.fromJson<Any?>(baseRspString, type1)
            }
            else -> {
                // Any other IOException, or a null e, maps to -8 with SystemError.
                responseCode.element = -8
                val baseRsp = BaseRsp<Any?>(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    success = false,
                    data = "",
                    encrypt = "",
                    proverMode = null
                )
                val type0 = object :
                    com.google.gson.reflect.TypeToken<BaseRsp<Any?>?>() {}.type
                val baseRspString = Serializer.gson.toJson(baseRsp, type0)
                val type1 = object : com.google.gson.reflect.TypeToken<BaseRsp<*>?>() {}.type
                Serializer.gson.fromJson<Any?>(baseRspString, type1)
            }
        }
        e?.printStackTrace()
        // The interceptor is called before the result is posted. pair.first must be a String and e
        // must be non-null, otherwise the cast or !! throws and nothing is delivered. A null
        // pair.second is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            if (pair.second == null) "" else pair.second!!,
            e!!
        )
        // The body is empty and responseCode holds -7 or -8 at this point.
        Handler(Looper.getMainLooper()).post(
            FailureDeliveryTask(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
