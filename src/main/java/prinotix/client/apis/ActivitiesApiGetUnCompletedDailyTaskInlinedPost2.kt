/*
 * Handles the asynchronous result of an OkHttp call and turns each outcome it handles into a
 * BaseRsp<GetDailyTaskDTO>. It hands that object, a status code and the body text to
 * client.onResponse along with the caller's callBack. Transport failures map to -7 for a timeout
 * and -8 otherwise, and a null response maps to -6. HTTP 404, 502 and other non-200 codes map to
 * -3, -2 and -5, and a 200 body that cannot be decrypted or parsed maps to -4. The responseCode
 * and responseBody holders are shared with whoever built this callback: the raw HTTP code is
 * written first and then replaced by the mapped code. Error results are built as a BaseRsp<Any>
 * and re-parsed into the typed model, with messages taken from ApiClient.codeToMsgMap.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetDailyTaskDTO
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * One instance serves one request; pair holds a class and an optional request value, and both are
 * passed to the error interceptor only when the call fails.
 */
class ActivitiesApiGetUnCompletedDailyTaskInlinedPost2(private val client: ApiClient,
                                                       private val responseCode:Ref.IntRef,
                                                       private val responseBody: Ref.ObjectRef<String?>,
                                                       private val url: String,
                                                       private val callBack: (Any?) -> Unit,
                                                       private val pair: Pair<Class<*>, Any?>
) : Callback {
    /**
     * OkHttp calls this when no HTTP response was obtained; TimeoutException and
     * SocketTimeoutException both count as timeouts, and every other IOException is reported as
     * -8.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var res: Any? = null
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            // Serializing the BaseRsp<Any> and parsing it back as BaseRsp<GetDailyTaskDTO> gives
            // failures the same static type as parsed responses; the map lookup throws
            // IllegalStateException if no message is registered for the code.
            res = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp<Any>(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                    false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type),
                    object : TypeToken<BaseRsp<GetDailyTaskDTO>>() {}.type
            )
        } else {
            responseCode.element = -8
            res = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp<Any>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<GetDailyTaskDTO>>() {}.type
            )
        }
        e?.printStackTrace()
        // The interceptor runs before client.onResponse and receives the url, pair.first,
        // pair.second cast to String (or "" when it is null) and the exception.
        ApiConfig.instance.requestErrorInterceptor(
                url,
                pair.first, if (pair.second == null) "" else pair.second!! as String, e!!)
        // Failures always report an empty body string, with the code already set to -7 or -8
        // above.
        client.onResponse(
                url,
                responseCode.element,
                "",
                res!!,
                callBack
        )
    }

    /**
     * OkHttp calls this once the response has arrived; the raw status is read first, then mapped
     * to a result and possibly to a negative code in the when below.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The body is read with string(), which consumes it, so responseBody is the only copy
            // available after this point; a null body throws NullPointerException.
            responseCode.element = response!!.code()
            responseBody.element = response?.body()?.string()
                    ?: throw java.lang.NullPointerException()
        } else {
            // A null response is reported directly as -6 with an empty body, and the return skips
            // the status mapping.
            client.onResponse(
                    url,
                    -6, "",
                    Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                            BaseRspCode.SystemError.value,
                                            ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                                            false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<GetDailyTaskDTO>>() {}.type
                    )
                    , callBack
            )
            return
        }
        // Each branch yields the result and may overwrite responseCode; for example, HTTP 404
        // becomes -3 while responseBody keeps the server's text.
        var res = when (responseCode.element) {
            404 -> {
                responseCode.element = -3
                Serializer.gson.fromJson<BaseRsp<GetDailyTaskDTO>>(
                        Serializer.gson.toJson(
                                BaseRsp<Any>(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                        false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<GetDailyTaskDTO>>() {}.type
                )
            }
            // Only this branch parses the server body, and responseCode stays 200 unless
            // decryption or parsing throws.
            200 -> {
                try {
                    // The body arrives DES-encrypted when encryption is enabled
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(responseBody.element as String, "YOUR_KEY")
                    }
                    // For an empty body Gson returns null rather than throwing, so res can be null
                    // here and is handled after the when.
                    Serializer.gson.fromJson<BaseRsp<GetDailyTaskDTO>>(
                            responseBody.element,
                            object : TypeToken<BaseRsp<GetDailyTaskDTO>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception from decryption or parsing lands here; responseBody keeps
                    // whatever text it held when the exception was thrown.
                    responseCode.element = -4
                    (Serializer.gson.fromJson<BaseRsp<GetDailyTaskDTO>>(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                            BaseRspCode.ResolveResponseContentError.value,
                                            ApiClient.codeToMsgMap[-4]
                                                    ?: throw IllegalStateException(""),
                                            false, "", "", null
                                    )
                                    , object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<GetDailyTaskDTO>>() {}.type
                    ))
                }
            }
            502 -> {
                // HTTP 502 is reported as -2 with the message registered under -2.
                responseCode.element = -2
                Serializer.gson.fromJson<BaseRsp<GetDailyTaskDTO>>(
                        Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<GetDailyTaskDTO>>() {}.type)
            }
            else -> {
                // Every other status, such as 500 or 401, becomes -5, and the body is cleared so
                // the caller receives "".
                responseCode.element = -5
                responseBody.element = ""
                (Serializer.gson.fromJson<BaseRsp<GetDailyTaskDTO>>(
                        Serializer.gson.toJson(
                                BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-5]
                                                ?: throw IllegalStateException(""), false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<GetDailyTaskDTO>>() {}.type
                ))
            }
        }
        // This case arises only from the 200 branch when Gson yielded null; for example, an empty
        // body gives responseCode 200 with the message for -9.
        if (res == null) {
            res = Serializer.gson.fromJson<BaseRsp<GetDailyTaskDTO>>(
                    Serializer.gson.toJson(
                            BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            )
                            , object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<GetDailyTaskDTO>>() {}.type
            )
        }
        // On every path that reaches here, responseBody holds a non-null string: the read body,
        // its decrypted form, or "" from the catch-all branch.
        client.onResponse(
                url,
                responseCode.element, responseBody.element as String
                , res!!
                , callBack
        )
    }
}
