/*
 * Turns each outcome of an OkHttp call (an IO failure, a null response or an HTTP status) into a
 * BaseRsp object and hands it to the main thread. Internal negative codes (-2 to -9) both pick the
 * message from ApiClient.codeToMsgMap and replace the HTTP status in the shared responseCode
 * holder. Every path builds its synthetic BaseRsp and then round-trips it through Serializer.gson.
 * The path ends by posting a ResponseDispatch runnable to the main looper, which runs the
 * configured interceptor before calling callBack.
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
 * responseCode and responseBody are Ref holders the caller passes in, so writes made here are
 * visible to anyone holding the same objects. pair supplies the method and string that are
 * forwarded only to requestErrorInterceptor.
 */
internal class ApiClientCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Method?, String?>
) :
    Callback {
    /**
     * Runs when no response arrived; timeouts are reported apart from all other IO errors.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: Any? = null
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                // -7 is stored for the caller and also used as the key for the message; a key
                // missing from codeToMsgMap makes error("") throw IllegalStateException.
                responseCode.element = -7
                // Serializing the built BaseRsp and parsing it back with the BaseRsp<*> token
                // yields the same kind of object Gson makes from real server replies.
                baseRsp = Serializer.gson.fromJson<BaseRsp<*>?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                )
            }
            else -> {
                // Any other IOException, including a null e, ends here as -8 with SystemError.
                responseCode.element = -8
                baseRsp = Serializer.gson.fromJson<BaseRsp<*>?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                )
            }
        }
        e?.printStackTrace()
        // The interceptor runs on the OkHttp callback thread before anything is posted; a null e
        // throws NullPointerException here, so callBack is never reached.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second ?: "",
            e ?: throw NullPointerException()
        )

        // The body is passed as an empty string because no response was received.
        Handler(Looper.getMainLooper()).post(
            ResponseDispatch20(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }

    override fun onResponse(call: Call?, response: Response?) {
        // This branch uses a local code of -6 and never writes responseCode, so the holder keeps
        // whatever it held before.
        if (response == null) {
            //正常不会执行到这里,因为网络错误会进onFailure
        	val code = -6
            val baseRsp = Serializer.gson.fromJson<BaseRsp<*>?>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[code]
                            ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                ),
                object : TypeToken<BaseRsp<*>?>() {}.type
            )
            
            Handler(Looper.getMainLooper()).post(
                ResponseDispatch15(
                    url,
                    code,
                    "",
                    baseRsp,
                    callBack
                )
            )
            return
        }
        // The raw HTTP status is stored first; the branches below may overwrite it with a negative
        // internal code.
        responseCode.element = response.code()
        // string() reads and consumes the body; a null body throws NullPointerException through
        // !!, which leaves this callback without dispatching.
        responseBody.element = response.body()?.string()!!
        var result: Any? = null
        when (responseCode.element) {
            200 -> {
                result = try {
                    if (ApiConfig.instance.isEncrypt) {
                        // The stored body is replaced by its decrypted text, so responseBody ends
                        // up holding plaintext rather than the bytes received.
                        responseBody.element =
                            Utils.decryptDES(responseBody.element, "CHANGEME")
                    }
                    Serializer.gson.fromJson<BaseRsp<*>?>(
                        responseBody.element,
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    )
                } catch (e: Exception) {
                    //内容解析失败
                    e.printStackTrace()
                    // Decryption and JSON errors both end here: the status 200 becomes -4 and the
                    // body keeps whatever text it held when the error occurred.
                    responseCode.element = -4
                    Serializer.gson.fromJson<BaseRsp<*>?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    )
                }
            }
            // 404 becomes -3 with NotFound; the received body is kept.
            404 -> {
                result = run {
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<*>?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    )
                }
            }
            // 502 becomes -2; it uses the same build-and-round-trip steps, written out one by one.
            502 -> {
                result = run {
                    responseCode.element = -2
                    // 生成 BaseRsp 对象
                    val baseRsp = BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode.element]
                            ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )

                    // 将 BaseRsp 对象转换为 JSON 字符串
                    val gson = Serializer.gson
                    val json = gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>?>() {}.type)

                    // 将 JSON 字符串转换回响应对象
                    gson.fromJson<BaseRsp<*>?>(json, object : TypeToken<BaseRsp<*>?>() {}.type)
                }
            }
            else -> {
                // Any other status, for example 500, ends as -5 with ResolveResponseContentError,
                // and the body is cleared to "".
                result = run {
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<*>?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    )
                }
            }
        }

        // Gson returns null for an empty body or a literal null. So a 200 reply with an empty body
        // reaches this point: result gets the -9 message while responseCode stays 200.
        if (result == null) {
            //结果为空
            result = Serializer.gson.fromJson<BaseRsp<*>?>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9]
                            ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                ),
                object : TypeToken<BaseRsp<*>?>() {}.type
            )
        }

        // The posted runnable carries the final code and body, which may be decrypted or cleared,
        // together with a non-null result.
        Handler(Looper.getMainLooper()).post(
            ResponseDispatch12(
                url,
                responseCode.element,
                responseBody.element,
                result ?: throw NullPointerException(),
                callBack
            )
        )
    }
}
