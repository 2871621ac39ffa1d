/*
 * Turns the outcome of one OkHttp call into a `BaseRsp<GetBrowseStrategyPrizeRsp>` and posts a
 * `BrowseStrategyPrize` to the main looper with the URL, a result code, the body text, that
 * response and `callBack`. `onFailure` maps timeouts to -7 and other I/O errors to -8, and also
 * reports the error to `ApiConfig.instance.requestErrorInterceptor`. `onResponse` maps a null
 * response to -6, HTTP 502 to -2, 404 to -3, other non-200 codes to -5, and a 200 to the parsed
 * body, which is DES-decrypted first when encryption is on. A 200 body that fails to decrypt or
 * parse becomes -4, and a parse that yields nothing becomes -9. Error messages come from
 * `ApiClient.codeToMsgMap` keyed by these negative codes, and `responseCode` and `responseBody`
 * are `Ref` holders passed in from outside, so their holders see what is written here.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetBrowseStrategyPrizeRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.Pair
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * As an `okhttp3.Callback`, OkHttp runs `onFailure` or `onResponse` on its own worker thread,
 * which is why every result is handed to `Handler(Looper.getMainLooper())` before it reaches
 * `callBack`.
 */
class BrowseStrategyPrizeCallback(
    /**
     * ApiClient实例
     */
    private val apiClient: ApiClient,
    /**
     * 响应码
     */
    private val responseCode: Ref.IntRef,
    /**
     * 响应内容
     */
    private val responseBody: Ref.ObjectRef<Any?>,

    /**
     *url
     */
    private val url: String,

    /**
     * 回调函数
     */
    private val callBack: (
    BaseRsp<GetBrowseStrategyPrizeRsp>
) -> Unit,

    /**
     * 传给请求异常拦截器的参数
     */
    private val pair : Pair<Any, String>

) : Callback {

    /**
     * 请求失败时
     */
    override fun onFailure(call: Call?, e: IOException?) {

        // This is a `var` because each branch builds the response and then replaces it with the
        // result of a Gson round trip.
        var baseRsp: BaseRsp<GetBrowseStrategyPrizeRsp>

        // Both `java.util.concurrent.TimeoutException` and `SocketTimeoutException` count as a
        // timeout; any other `IOException` takes the -8 branch.
        if (e is TimeoutException || e is SocketTimeoutException) {
            // Code -7 is also the key for the message lookup on the next statement, so that map
            // must hold an entry for -7.
            responseCode.element = -7
            baseRsp = BaseRsp(
                BaseRspCode.Timeout.value,
                checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                false,
                "",
                "",
                null
            )
            // The response is written out as JSON under `BaseRsp<*>` and read back under the
            // concrete type, so the callback gets an object that Gson built for
            // `GetBrowseStrategyPrizeRsp`, just as on the success path.
            val objType: Type = object : TypeToken<BaseRsp<*>>() {}.type
            val rspType: Type = object :
                TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>() {}.type

            val strJson = Serializer.gson.toJson(baseRsp, objType)
            baseRsp = Serializer.gson.fromJson(strJson, rspType)


        } else {
            // Any other transport failure becomes -8 with `BaseRspCode.SystemError`.
            responseCode.element = -8
            baseRsp = BaseRsp(
                BaseRspCode.SystemError.value,
                checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                false,
                "",
                "",
                null
            )
            val objType: Type = object : TypeToken<BaseRsp<*>>() {}.type
            val rspType: Type = object :
                TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>() {}.type

            val strJson = Serializer.gson.toJson(baseRsp, objType)
            baseRsp = Serializer.gson.fromJson(strJson, rspType)



        }

        // The interceptor runs on the callback thread before the main-thread post, and it receives
        // the URL, both parts of `pair` as strings and the exception.
        e?.printStackTrace()
        // 回调请求异常函数
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            if (pair.second == null) ""
            else pair.second as String,
            e!!
        )

        // No body was read on failure, so an empty string stands in for the response text.
        Handler(Looper.getMainLooper()).post(
            BrowseStrategyPrize(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }

    /**
     * 收到响应时
     */
    override fun onResponse(call: Call?, response: Response?) {
        // Reads the status code and the whole body as text; OkHttp's `string()` consumes the body,
        // so it is read only this once and kept in `responseBody`.
        response?.let {
            responseCode.element = it.code()
            responseBody.element = it.body()?.string()!!
        } ?: run {
            // A null response gets code -6 with `SystemError`; `responseCode` is not written in
            // this branch, and -6 is passed straight to the posted result.
            var errorRsp: BaseRsp<GetBrowseStrategyPrizeRsp> = BaseRsp(
                BaseRspCode.SystemError.value,
                checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                false,
                "",
                "",
                null
            )
            val objType: Type = object : TypeToken<BaseRsp<*>>() {}.type
            val rspType: Type = object :
                TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>() {}.type
            val strJson = Serializer.gson.toJson(errorRsp, objType)
            errorRsp = Serializer.gson.fromJson(strJson, rspType)

            Handler(Looper.getMainLooper()).post(
                BrowseStrategyPrize(
                    url,
                    -6,
                    "",
                    errorRsp,
                    callBack
                )
            )
            // Returning here stops the status-code dispatch below from running on a missing
            // response.
            return
        }

        // This stays null only when the 200 branch parses without throwing but Gson returns null,
        // as it does for an empty body; that case is handled after the `when`.
        var baseRsp: BaseRsp<GetBrowseStrategyPrizeRsp>? = null
        // The HTTP status is replaced by a negative code for errors; for example, a 404 sets
        // `responseCode` to -3 and looks up the message under -3, while a 200 keeps 200.
        when (responseCode.element) {
            in arrayOf(
                HttpURLConnection.HTTP_BAD_GATEWAY
            ) -> {
                // HTTP 502 becomes -2 and is still tagged `BaseRspCode.NotFound`, as the 404
                // branch is.
                responseCode.element = -2

                baseRsp = BaseRsp(
                    BaseRspCode.NotFound.value,
                    checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                    false,
                    "",
                    "",
                    null
                )

                val objType: Type = object : TypeToken<BaseRsp<*>>() {}.type
                val rspType: Type = object :
                    TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>() {}.type
                val strJson = Serializer.gson.toJson(baseRsp, objType)
                baseRsp = Serializer.gson.fromJson(strJson, rspType)

            }

            in arrayOf(HttpURLConnection.HTTP_NOT_FOUND) -> {

                // HTTP 404 becomes -3.
                responseCode.element = -3
                baseRsp = BaseRsp(
                    BaseRspCode.NotFound.value,
                    checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                    false,
                    "",
                    "",
                    null
                )
                val objType: Type = object : TypeToken<BaseRsp<*>>() {}.type
                val rspType: Type = object :
                    TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>() {}.type
                val strJson = Serializer.gson.toJson(baseRsp, objType)
                baseRsp = Serializer.gson.fromJson(strJson, rspType)

            }

            in arrayOf(HttpURLConnection.HTTP_OK) -> {

                try {

                    // Only when `isEncrypt` is set is the body treated as DES ciphertext; the
                    // decrypted text overwrites `responseBody`, so the posted body is plaintext.
                    if (ApiConfig.instance.isEncrypt) {
                        //对称解密
                        responseBody.element =
                            Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                    }

                    // 从json转化为对象
                    val objType: Type = object :
                        TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>() {}.type
                    // Parses straight into the concrete generic type, taking the payload from the
                    // server's JSON.
                    baseRsp = Serializer.gson.fromJson(
                        responseBody.element as String,
                        objType
                    )

                } catch (e: Exception) {
                    // A failure from decryption or parsing lands here and gives -4; `responseBody`
                    // keeps whichever text was last stored, raw or decrypted.
                    e.printStackTrace()
                    responseCode.element = -4
                    baseRsp = BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    val objType: Type = object : TypeToken<BaseRsp<*>>() {}.type
                    val rspType: Type = object :
                        TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>() {}.type

                    val strJson = Serializer.gson.toJson(baseRsp, objType)
                    baseRsp = Serializer.gson.fromJson(strJson, rspType)

                }

            }

            else -> {
                // Every status that is not 200, 404 or 502 (for example 500) becomes -5, and the
                // body is cleared to "" so the server's text is not passed on.
                responseCode.element = -5
                responseBody.element = ""
                baseRsp = BaseRsp(
                    BaseRspCode.ResolveResponseContentError.value,
                    checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                    false,
                    "",
                    "",
                    null
                )

                val objType: Type = object : TypeToken<BaseRsp<*>>() {}.type
                val rspType: Type = object :
                    TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>() {}.type
                var strJson = Serializer.gson.toJson(baseRsp, objType)
                baseRsp = Serializer.gson.fromJson(strJson, rspType)

            }
        }

        // 解析结果为空时，设置默认响应对象
        if (baseRsp == null) {
            // In this fallback the message is looked up under -9, but `responseCode` is left
            // unchanged, so a 200 with an empty body is posted with code 200.
            baseRsp = BaseRsp(
                BaseRspCode.ResolveResponseContentError.value,
                checkNotNull(ApiClient.codeToMsgMap[-9]) { "" },
                false,
                "",
                "",
                null
            )

            val objType: Type = object : TypeToken<BaseRsp<*>>() {}.type
            val rspType: Type = object :
                TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>() {}.type
            val strJson = Serializer.gson.toJson(baseRsp, objType)
            baseRsp = Serializer.gson.fromJson(strJson, rspType)

        }
        // The body is cast to `String`, so `responseBody` must hold text at this point, which
        // every branch above ensures.
        Handler(Looper.getMainLooper()).post(
            BrowseStrategyPrize(
                url,
                responseCode.element,
                responseBody.element as String,
                baseRsp!!,
                callBack
            )
        )
    }

}
