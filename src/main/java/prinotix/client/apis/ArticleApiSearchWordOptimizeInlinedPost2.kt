/*
 * Turns the result of one HTTP call into a BaseRsp<SearchWordOptimizeRsp> and hands it to a
 * callback on the Android main thread. OkHttp calls onFailure or onResponse. Both write the
 * caller's shared Ref holders for status code and body, choose a BaseRsp, and post a runnable
 * carrying url, code, body, result and callBack to the main looper. Local error codes are negative
 * and are looked up in ApiClient.codeToMsgMap. If a code has no entry there, an
 * IllegalStateException is thrown and no callback is posted.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.SearchWordOptimizeRsp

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
 * responseCode and responseBody are owned by the caller, so after a callback has been posted they
 * hold the final code and body. pair.first must be a String, and pair.second must be a String or
 * null, because onFailure casts both.
 */
class ArticleApiSearchWordOptimizeInlinedPost2 (
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any?, Any?>
) : Callback {
    /**
     * Timeouts of either kind become -7 with BaseRspCode.Timeout. Any other IOException, including
     * one passed on from onResponse, becomes -8 with SystemError. The body handed on is always
     * empty.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var returnObj:Any?
        when (e) {
            is TimeoutException,
            is SocketTimeoutException ->
            {
                responseCode.element = -7
                // The BaseRsp is written to JSON as a wildcard type and then read back as
                // BaseRsp<SearchWordOptimizeRsp>. Error results therefore have the same declared
                // shape as a parsed server reply, with null data and false in the third field.
                returnObj = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<SearchWordOptimizeRsp>>() {}.type
                )

            }
            else ->
            {
                responseCode.element = -8
                returnObj = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<SearchWordOptimizeRsp>>() {}.type
                )

            }
        }

        e?.printStackTrace()
        // The error interceptor gets the url, pair.first, and pair.second or an empty string. It
        // runs before the callback is posted.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, (pair.second ?: "") as String, e!!)
        // Posting through a main-looper Handler means callBack runs on the UI thread, not on the
        // thread that reported the failure.
        Handler(Looper.getMainLooper()).post(
            ArticleApiSearchWordOptimizeInlinedPost2Runnable20(
                url,
                responseCode.element,
                "",
                returnObj,
                callBack
            )
        )
    }

    /**
     * If response is null, the else branch posts code -6 with a SystemError BaseRsp. The shared
     * Ref holders are not touched in that case.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() reads the whole body once. If the read throws an IOException, the work is
            // handed to onFailure and this method returns, so only one runnable is posted. In that
            // case responseCode already holds the HTTP status, but onFailure then overwrites it
            // with -7 or -8.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            var returnObj:Any?
            when (responseCode.element) {
                // Only status 200 is parsed. Every other status is replaced by a fixed error
                // BaseRsp, and the server text is ignored.
                200 ->
                {
                    // The try block covers both decryption and parsing. A failure in either gives
                    // code -4 with ResolveResponseContentError.
                    try {
                        // When encryption is enabled, the body is decrypted before parsing. The
                        // decrypted text replaces responseBody, so the callback sees plain JSON.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        // Gson returns null for an empty body. For example, a 200 reply with an
                        // empty body leaves returnObj null here, which sends it to the -9 fallback
                        // below while the code stays 200.
                        returnObj = Serializer.gson.fromJson<BaseRsp<SearchWordOptimizeRsp?>>(responseBody.element,
                            object : TypeToken<BaseRsp<SearchWordOptimizeRsp?>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        returnObj = Serializer.gson.fromJson<BaseRsp<SearchWordOptimizeRsp>>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<SearchWordOptimizeRsp>>() {}.type
                        )

                    }
                }
                // A 404 becomes -3 with NotFound. The raw body stays in responseBody.
                404 ->
                {
                    responseCode.element = -3
                    returnObj = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SearchWordOptimizeRsp>>() {}.type
                    )

                }
                // A 502 becomes -2, and the BaseRsp is built with NotFound.value.
                502 ->
                {
                    responseCode.element = -2
                    returnObj = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SearchWordOptimizeRsp>>() {}.type
                    )

                }
                else -> {
                    // Any other status, such as 500 or 401, becomes -5. The body is cleared so
                    // that the callback gets an empty string instead of the server text.
                    responseCode.element = -5
                    responseBody.element = ""
                    returnObj = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SearchWordOptimizeRsp>>() {}.type
                    )

                }
            }

            // This covers the one case where the 200 branch ends with a null parse result. The
            // message comes from the -9 entry, but responseCode is not changed.
            if (returnObj == null) {
                returnObj = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<SearchWordOptimizeRsp>>() {}.type
                )

            }

            // After the null check returnObj is never null here, so the !! cannot fail. The
            // runnable carries the code, which is either the final local code or 200 for a
            // successful parse.
            Handler(Looper.getMainLooper()).post(
                ArticleApiSearchWordOptimizeInlinedPost2Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    returnObj!!,
                    callBack
                )
            )
        } else {
            //返回SystemError
            Handler(Looper.getMainLooper()).post(
                ArticleApiSearchWordOptimizeInlinedPost2Runnable15(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            (object : TypeToken<BaseRsp<*>>() {}).type
                        ),
                        (object : TypeToken<BaseRsp<SearchWordOptimizeRsp>>() {}).type
                    ),
                    callBack
                )
            )
        }
    }
}
