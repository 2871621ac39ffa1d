/*
 * Turns the outcome of an OkHttp request for recommended video article rows into a BaseRsp of
 * VideoArticleRowDTO lists, then passes it to callBack on the Android main thread. OkHttp calls
 * onResponse or onFailure on its own thread. Each path writes a status code into responseCode and
 * a body into responseBody, then picks a result. Only a 200 body is decrypted if needed and parsed
 * with Gson; every other outcome is built by customError from a negative code.
 */
package news.client.apis

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.Utils
import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are holders the creator passes in, and this class overwrites their
 * contents. After a call they hold the final code, either the HTTP status or a negative code, and
 * the body text. pair supplies the strings given to the error interceptor.
 */
class RecommendCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: Function1<*, Unit>,
    private val pair: Pair<*, *>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            if (response.body() != null) {
                // The whole body is read into a String here, before any decryption or parsing.
                responseBody.element = response.body()!!.string()
            } else {
                throw kotlin.NullPointerException()
            }
            run {
                // Only status 200 is parsed. Any other status goes to the when below and gets a
                // built error response instead of the body.
                var data: BaseRsp<List<VideoArticleRowDTO>>? = if (responseCode.element == 200) {
                    try {
                        // When ApiConfig marks responses as encrypted, responseBody is replaced by
                        // its decrypted text. That plain text is what the callback later receives.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        }
                        // Gson can return null here, for example for an empty body. The null check
                        // below handles that case.
                        Serializer.gson.fromJson<BaseRsp<List<VideoArticleRowDTO>>>(
                            (responseBody.element as String),
                            RecommendType2_5().type
                        )
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                        // Any failure in decryption or parsing becomes code -4 with
                        // ResolveResponseContentError; the stack trace is only printed.
                        responseCode.element = -4
                        customError(
                            responseCode.element,
                            BaseRspCode.ResolveResponseContentError,
                            RecommendType2_6().type,
                            RecommendType2_7().type
                        )
                    }
                } else when (responseCode.element) {
                    404 -> {
                        responseCode.element = -3
                        customError(
                            responseCode.element,
                            BaseRspCode.NotFound,
                            RecommendType2_3().type,
                            RecommendType2_4().type
                        )
                    }
                    // 502 maps to -2 and, like 404 at -3, is reported with BaseRspCode.NotFound.
                    502 -> {
                        responseCode.element = -2
                        customError(
                            responseCode.element,
                            BaseRspCode.NotFound,
                            RecommendType2_1().type,
                            RecommendType2_2().type
                        )
                    }
                    else -> {
                        // Any other status, such as 503, becomes -5 and the body is cleared. The
                        // callback then gets an empty string instead of the server text.
                        responseCode.element = -5
                        responseBody.element = ""
                        customError(
                            responseCode.element,
                            BaseRspCode.ResolveResponseContentError,
                            RecommendType2_8().type,
                            RecommendType2_9().type
                        )
                    }
                }
                // Unparseable body: report with the -9 message, keeping the current response code
                if (data == null) {
                    data = customError(
                        -9,
                        BaseRspCode.ResolveResponseContentError,
                        RecommendType2_10().type,
                        RecommendType2_11().type
                    )
                }
                // Posting to the main looper moves the callback off the OkHttp thread. The
                // runnable carries the final code, the body string and the non-null result.
                Handler(Looper.getMainLooper()).post(
                    RecommendRunnable12(
                        url,
                        responseCode.element,
                        responseBody.element as String,
                        data!!,
                        callBack
                    )
                )
            }
        } else {
            // A null response is reported as -6 with SystemError and an empty body; responseCode
            // itself is not changed on this path.
            val res = customError(
                -6,
                BaseRspCode.SystemError,
                RecommendType2_13().type,
                RecommendType2_14().type
            )
            Handler(Looper.getMainLooper()).post(
                RecommendRunnable15(
                    url,
                    -6,
                    "",
                    res,
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var data: BaseRsp<List<VideoArticleRowDTO>>? = null
        // Both timeout types give -7 with Timeout; any other IOException gives -8 with
        // SystemError.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            data = customError(
                responseCode.element,
                BaseRspCode.Timeout,
                RecommendType2_16().type,
                RecommendType2_17().type
            )
        } else {
            responseCode.element = -8
            data = customError(
                responseCode.element,
                BaseRspCode.SystemError,
                RecommendType2_18().type,
                RecommendType2_19().type
            )
        }
        e?.printStackTrace()
        // The interceptor runs on the OkHttp thread before the post. It receives the url,
        // pair.first, pair.second or "" when that is null, and the exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first as String,
            if (pair.second == null) "" else pair.second as String,
            e ?: throw kotlin.NullPointerException()
        )
        Handler(Looper.getMainLooper()).post(
            RecommendRunnable20(
                url,
                responseCode.element,
                "",
                data,
                callBack
            )
        )

    }

    // Builds an error response for the given code and round-trips it through Gson into the result type
    private fun customError(
        code: Int,
        rspCode: BaseRspCode,
        jsonType: Type,
        resultType: Type
    ): BaseRsp<List<VideoArticleRowDTO>>? {
        // A code with no entry in codeToMsgMap throws IllegalStateException through error.
        val msg = ApiClient.codeToMsgMap[code] ?: error("")
        val baseReq = BaseRsp<List<VideoArticleRowDTO>>(rspCode.value, msg, false, "", "", null)
        // The object is written with jsonType and read back with resultType, producing a new
        // result. For example, the 404 branch yields a NotFound response carrying
        // codeToMsgMap[-3].
        val json: String = Serializer.gson.toJson(baseReq, jsonType)
        return Serializer.gson.fromJson(json, resultType)
    }
}
