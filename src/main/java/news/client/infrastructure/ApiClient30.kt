/*
 * Turns the outcome of one asynchronous OkHttp request into a result code, a body string and a
 * parsed response object, then posts them to the main thread for the caller's callback. onResponse
 * checks the HTTP status: a 200 body is parsed, after DES decryption when encryption is enabled,
 * and every other status becomes a built error response with a negative code. onFailure does the
 * same for transport exceptions and tells timeouts apart from other errors. The code and body are
 * written into Ref holders passed to the constructor, so whoever shares those holders sees the
 * final values.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import news.client.enums.BaseRspCode
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * One instance serves one request. On failure, pair.first is cast to String and pair.second to
 * String or null, so the pair must hold values of those types.
 */
class ApiClient30(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (any: Any?) -> Unit,
    private val pair: Pair<*, *>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        response?.let {
            // The status is stored before the body is read. If the read fails, onFailure
            // overwrites it with -7 or -8.
            responseCode.element = it.code()
            // When reading the body throws IOException, the failure path reports the error and
            // this method returns at once. The callback is therefore posted only once, by
            // onFailure.
            responseBody.element = try { it.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // The status picks the result. For example, 404 rewrites the code to -3 and builds an
            // error response whose message is codeToMsgMap[-3]. Any status other than 200, 404 or
            // 502 becomes -5.
            var entityAst: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        // the decrypted text replaces the raw body that is handed to the callback
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs inside the try, so an exception thrown while
                            // decrypting is handled like a parse error and ends in code -4.
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        // For an empty body Gson returns null instead of throwing. That case falls
                        // through to the -9 fallback below while the code stays 200.
                        Serializer.gson.fromJson<BaseRsp<*>>(
                            responseBody.element,
                            object: TypeToken<BaseRsp<*>>(){}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or parse exception lands here. The body keeps whatever
                        // text it held when the exception was thrown.
                        responseCode.element = -4
                        // The error object is serialized to JSON and parsed back as an untyped
                        // value, so the callback gets Gson's generic parse result rather than a
                        // BaseRsp instance.
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw IllegalStateException("".toString()),
                                    false,
                                    "",
                                ""
                                ,
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                }

                404 -> {

                    // A missing resource is reported as code -3 instead of the raw 404.
                    responseCode.element = -3

                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3]
                                    ?: throw IllegalStateException("".toString()),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }

                502 -> {
                    // A 502 is reported as code -2 with the message codeToMsgMap[-2].
                    responseCode.element = -2

                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException("".toString()),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }

                else -> {
                    responseCode.element = -5
                    // The server's body is dropped for unexpected statuses, so the callback
                    // receives an empty string.
                    responseBody.element = ""
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw IllegalStateException("".toString()),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
            }

            // parsing gave nothing: report a content error instead
            entityAst = entityAst ?: Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9]
                            ?: throw IllegalStateException("".toString()),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<Any>() {}.type
            )

            // The code and body are read now and passed as values to the posted object. The
            // callback then runs on the main thread and does not depend on later changes to the
            // holders.
            Handler(Looper.getMainLooper()).post(
                ApiClient30_12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    entityAst!!,
                    callBack
                )
            )

        }

            ?: run {

                // A null response is reported as code -6 with an empty body. This path does not
                // write the code or body holders.
                val entityAst = Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException("".toString()),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<Any>() {}.type
                )

                Handler(Looper.getMainLooper()).post(
                    ApiClient30_15(
                        url,
                        -6,
                        "",
                        entityAst,
                        callBack
                    )
                )
            }
    }

    override fun onFailure(call: Call?, ex: IOException?) {
         // Timeouts are reported as -7 with the Timeout response code. Every other exception
         // becomes -8 with SystemError.
         val e = if (ex is TimeoutException || ex is SocketTimeoutException) {
            responseCode.element = -7
             Serializer.gson.fromJson<Any>(
                 Serializer.gson.toJson(
                     BaseRsp<Any>(
                         BaseRspCode.Timeout.value,
                         ApiClient.codeToMsgMap[-7]
                             ?: throw IllegalStateException("".toString()),
                         false,
                         "",
                         "",
                         null
                     ),
                     object : TypeToken<BaseRsp<Any>>() {}.type
                 ),
                 object : TypeToken<Any>() {}.type
             )
        } else {
             responseCode.element = -8
             Serializer.gson.fromJson<Any>(
                 Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                ?: throw IllegalStateException("".toString()),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                 object : TypeToken<Any>() {}.type
             )
        }

        // The request error interceptor runs on the calling thread, before the callback is posted.
        // It receives the url, both pair values (a null second value is replaced by an empty
        // string) and the exception.
        ex?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, (pair.second as String?) ?: "", ex!!)

        // On this path the body passed to the callback is always empty, whatever text the holder
        // contains.
        Handler(Looper.getMainLooper()).post(
            ApiClient30_20(
                url,
                responseCode.element,
                "",
                e,
                callBack
            )
        )
    }

}
