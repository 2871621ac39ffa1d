/*
 * Turns an OkHttp reply for a list of DailyCheckDTO records into a BaseRsp and hands it to a
 * caller callback on Android's main thread. onResponse maps the HTTP status to a result. A 200
 * parses the body, decrypting it first when ApiConfig enables encryption, while 404, 502 and any
 * other status become error responses with negative codes. onFailure does the same for transport
 * errors. Both paths write a code into the Ref holder shared with the caller, and onResponse also
 * writes the body text. Each path then posts to the main looper, where ApiConfig's
 * responseBodyInterceptor sees the result and decides whether callBack runs.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.HttpURLConnection.HTTP_BAD_GATEWAY
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_OK
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are mutable holders the caller passed in; this class overwrites
 * them with the status or a negative code, and with the body text. pair carries values that are
 * forwarded to the request error interceptor on failure.
 */
class DailyCheckCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BaseRsp<List<DailyCheckDTO>>?) -> Unit,
    private val pair: Pair<*, *>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body stream is read once here into a string, and every later step works from
            // responseBody instead.
            responseBody.element = response.body()?.string()!!

            var result: BaseRsp<List<DailyCheckDTO>>? = when (responseCode.element) {
                HTTP_OK -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // When encryption is on, the body is DES-decrypted in place before
                            // parsing, so responseBody holds the plain text that the interceptor
                            // later receives.
                            responseBody.element = Utils.decryptDES(responseBody.element, "changeme")
                        }
                        Serializer.gson.fromJson(responseBody.element, ListRspType().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decrypt or parse failure turns a 200 into code -4, and the message
                        // is taken from codeToMsgMap; error throws if the map lacks that key.
                        responseCode.element = -4

                        val baseResponse = BaseRsp<List<DailyCheckDTO>>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        // The error response is written to JSON and then read back as the
                        // list-typed response, which is the same Gson path a server body takes.
                        Serializer.gson.fromJson(Serializer.gson.toJson(baseResponse, RawRspNeg4Type().type), ListRspNeg4Type().type)
                    }
                }
                HTTP_NOT_FOUND -> {
                    // Example: a 404 reply sets the shared code to -3, and the message is the one
                    // stored under -3.
                    responseCode.element = -3

                    val baseResponse = BaseRsp<List<DailyCheckDTO>>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(Serializer.gson.toJson(baseResponse, RawRspNeg3Type().type), ListRspNeg3Type().type)
                }
                HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2

                    val baseResponse = BaseRsp<List<DailyCheckDTO>>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(Serializer.gson.toJson(baseResponse,object : TypeToken<BaseRsp<*>>(){}.type), ListRspNeg2Type().type)

                }

                else -> {
                    // Any status not matched above, such as 500, becomes -5, and the body text is
                    // dropped.
                    responseCode.element = -5
                    responseBody.element = ""

                    val baseResponse = BaseRsp<List<DailyCheckDTO>>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(Serializer.gson.toJson(baseResponse, RawRspNeg5Type().type), ListRspNeg5Type().type)
                }
            }

            // The body parsed to null: answer with a content error instead
            if (result == null) {
                // The status code is left as it was, so a 200 whose body parses to null reaches
                // the interceptor with code 200 and the message stored under -9.
                val baseResponse = BaseRsp<List<DailyCheckDTO>>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                result = Serializer.gson.fromJson(Serializer.gson.toJson(baseResponse,object : TypeToken<BaseRsp<*>>(){}.type),object: TypeToken<BaseRsp<List<DailyCheckDTO>>>(){}.type)
            }

            // Code, body and result are copied into locals before posting, so the main-thread
            // block uses these values even if the shared holders change later.
            val code = responseCode.element
            val body = responseBody.element
            val rsp = result!!
            // OkHttp calls back on a worker thread. Posting moves the interceptor and callBack
            // onto the main thread, and callBack runs only when the interceptor returns true.
            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor.invoke(
                        url,
                        code,
                        body,
                        rsp
                    )
                ) {
                    callBack(rsp)
                }
            }
        } else {
            // With no response object, a system error with the message stored under -6 is built,
            // and the shared holders are not updated on this path.
            val baseResponse = BaseRsp<List<DailyCheckDTO>>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false,
                "",
                "",
                null
            )
            val res: BaseRsp<List<DailyCheckDTO>>? = Serializer.gson.fromJson(Serializer.gson.toJson(baseResponse,object : TypeToken<BaseRsp<*>>(){}.type),object: TypeToken<BaseRsp<List<DailyCheckDTO>>>(){}.type)

            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor.invoke(
                        url,
                        -6,
                        "",
                        res!!
                    )
                ) {
                    callBack(res)
                }
            }
        }
    }

    /**
     * Timeouts map to -7 and every other IOException maps to -8, and each code is written to the
     * shared holder before the result is posted.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val result: BaseRsp<List<DailyCheckDTO>>? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                val baseResponse = BaseRsp<List<DailyCheckDTO>>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                Serializer.gson.fromJson(Serializer.gson.toJson(baseResponse, RawRspNeg7Type().type), ListRspNeg7Type().type)
            }
            else -> {
                responseCode.element = -8
                val baseResponse = BaseRsp<List<DailyCheckDTO>>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                Serializer.gson.fromJson(Serializer.gson.toJson(baseResponse, RawRspNeg8Type().type), ListRspNeg8Type().type)
            }
        }
        e?.printStackTrace()

        // The error interceptor runs here on the worker thread, before the post. pair.first must
        // be a String and pair.second a String or null, or the casts throw.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first as String,
            if (pair.second != null) pair.second as String else "",
            e!!
        )

        val code = responseCode.element
        Handler(Looper.getMainLooper()).post {
            if (ApiConfig.instance.responseBodyInterceptor.invoke(
                    url,
                    code,
                    "",
                    result!!
                )
            ) {
                callBack(result)
            }
        }

    }
}
