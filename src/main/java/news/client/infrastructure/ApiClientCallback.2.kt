/*
 * Turns the outcome of an OkHttp call into a typed result and hands it to
 * ApiClient.responseHandler with the URL, a status code and the body text. Each outcome gets its
 * own code: timeouts, other failures, HTTP 200, 404, 502, other statuses and a missing response.
 * Every outcome except a successful parse builds a failure BaseRsp and converts it to T through a
 * JSON round trip. The code and body are written into Ref holders passed in by the caller, so the
 * caller holds the final values, including replaced codes.
 */
package news.client.infrastructure

import kotlin.jvm.internal.Ref
import news.client.enums.BaseRspCode
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class ApiClientCallback <T : Any>(apiClient: ApiClient<T>, responseCode: Ref.IntRef, responseBody: Ref.ObjectRef<String>, url: String, callBack: (T?) -> Unit, pair: Pair<String?, Any?>) : Callback {



    private val apiClient: ApiClient<T> = apiClient
    private val responseCode: Ref.IntRef = responseCode
    private val responseBody: Ref.ObjectRef<String> = responseBody
    private val url: String = url
    private val callBack: (T?) -> Unit = callBack
    /**
     * pair.first and pair.second go to the error interceptor; a non-null second must be a String
     * or the cast throws.
     */
    private val pair: Pair<String?, Any?> = pair

    /**
     * Timeouts set the code to -7 and any other exception sets it to -8. The message comes from
     * ApiClient.codeToMsgMap, and a missing entry throws through error.
     */
    override fun onFailure(call: okhttp3.Call?, e: IOException?) {
        var baseRsp = when (e) {
            is TimeoutException,is SocketTimeoutException -> {
                responseCode.element = -7
//                返回超时
                BaseRsp(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ).toJson().fromJson<T>()
            }
            else -> {
                responseCode.element = -8
//                返回系统错误
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ).toJson().fromJson<T>()
            }
        }

        e?.printStackTrace()
//                请求错误异常
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second as String,
            e!!
        )
        // No response was read, so the handler receives an empty body.
        apiClient.responseHandler(
            url,
            responseCode.element,
            "",
            baseRsp,
            callBack
        )
    }

    override fun onResponse(call: Call?, response: Response?) {


        // A null response skips the branches below and reports -6 with an empty body, leaving the
        // shared holders untouched.
        response?.let {
            responseCode.element = it.code()
            // OkHttp lets a body be read only once, so the text is stored in the shared holder and
            // reused by the decrypt step and the handler.
            responseBody.element = it.body()!!.string()

            // Only a 200 that parses keeps the raw HTTP code; every other branch replaces it with
            // a negative code.
            var baseRsp = when (responseCode.element) {

//                请求成功
                200 -> {
                    try {
//                        如果是加密的话，需要把结果解出来
                        if (ApiConfig.instance.isEncrypt) {
                            // When encryption is on, the stored body is replaced by its decrypted
                            // text, so the handler later receives the plaintext.
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        // An exception from decrypting or parsing falls to the catch below, which
                        // reports -4.
                        apiClient.responseBodyToT(responseBody.element)
                    } catch (e: Exception) {
                        e.printStackTrace()
//                    返回解析错误
                        responseCode.element = -4
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ).toJson().fromJson<T>()
                    }
                }
                404 -> {
//                    请求地址不存在
                    responseCode.element = -3
                    // The raw 404 body stays in the holder and is passed to the handler with -3.
                    BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ).toJson().fromJson<T>()
                }
                502 -> {
//                    网关找不到
                    responseCode.element = -2
                    // 502 reuses the NotFound code value but carries the -2 message.
                    BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ).toJson().fromJson<T>()
                }
                else -> {
//                    其他错误
                    responseCode.element = -5
                    // The body is cleared for any other status, so the handler gets an empty
                    // string together with -5.
                    responseBody.element = ""
//                    返回解析错误
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ).toJson().fromJson<T>()
                }
            }



            // If the chosen branch yielded null, a failure result with the -9 message replaces it
            // and the code is left as set. For example, a 200 whose body parses to null reaches
            // the handler with code 200 and the -9 text.
            baseRsp = baseRsp ?: BaseRsp(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9] ?: error(""),
                false,
                "",
                "",
                null
            ).toJson().fromJson<T>()

            apiClient.responseHandler(
                url,
                responseCode.element,
                responseBody.element,
                baseRsp!!, callBack
            )
        } ?: run {
//            返回系统错误
            apiClient.responseHandler(
                url, -6, "",
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ).toJson().fromJson<T>(), callBack
            )
        }
    }


}
