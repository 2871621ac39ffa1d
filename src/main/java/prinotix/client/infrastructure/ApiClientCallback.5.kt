/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to the caller's callback on the
 * Android main thread. Failures, a null response and every non-200 status are mapped to negative
 * local codes from -2 to -9, and each of these yields an error BaseRsp whose message is looked up
 * in ApiClient.codeToMsgMap. A 200 body may first be DES-decrypted and is then parsed with Gson.
 * The resolved code and body are written into the shared Ref holders and copied into locals before
 * posting. On each normal exit a Runnable is posted that calls callBack only if ApiConfig's
 * responseBodyInterceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseReq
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
 * Because responseCode and responseBody are Ref holders, any other holder of the same objects sees
 * the values written here. Both parts of pair go to the error interceptor, with a null second part
 * replaced by an empty string.
 */
class ApiClientCallback(
    val client: ApiClient,
    val responseCode: Ref.IntRef,
    val responseBody: Ref.ObjectRef<String>,
    val url: String,
    val callBack: ((BaseRsp<*>) -> Unit),
    val pair: Pair<BaseReq<*>?, String?>
) :
    Callback {
    /**
     * OkHttp calls this when the request fails with an IOException instead of producing a
     * response, so the interceptor is later given an empty body.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        /**
         * 请求响应后返回的业务报文
         */
        val response: BaseRsp<*>

        // Timeouts map to local code -7 with BaseRspCode.Timeout, and any other failure maps to -8
        // with SystemError.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            response =
                BaseRsp<Any?>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap.get(-7) ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
        } else {
            responseCode.element = -8
            response =
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap.get(-8) ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
        }
        e?.printStackTrace()
        /**
         * 请求失败拦截器
         */
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second ?: "", e!!
        )

        /**
         * 回调传递
         */
        val code = responseCode.element
        // The code is copied into a val first, so the main-thread Runnable uses this call's value
        // even if the shared Ref changes before it runs.
        Handler(Looper.getMainLooper()).post(
            object : Runnable {
                override fun run() {
                    if (ApiConfig.instance.responseBodyInterceptor(
                            url,
                            code,
                            "",
                            response
                        )
                    ) {
                        callBack(response)
                    }
                }
            }
        )
    }

    /**
     * Runs on OkHttp's callback thread. The body is read once here because an OkHttp response body
     * can be consumed only a single time.
     */
    override fun onResponse(call: Call?, response: Response?) {
        /**
         * 请求响应后返回的业务报文
         */
        var rspData: BaseRsp<*>? = null

        if (response != null) {
            // The real HTTP status is stored first, and the when below may overwrite it with a
            // negative local code.
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!

            // For example, status 404 sets code -3 and builds a NotFound response with the message
            // from codeToMsgMap[-3], while status 500 falls to else, which sets -5 and clears the
            // body.
            rspData = when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the decrypted text replaces the stored body, so
                        // the interceptor later receives plaintext rather than the raw body.
                        if (ApiConfig.instance.isEncrypt) {
                            /*解密后数据*/
                            val baseRspDes =
                                Utils.decryptDES(responseBody.element, "changeme")
                            responseBody.element = baseRspDes
                        }
                        // The anonymous TypeToken supplies BaseRsp<*> as the target type. Gson
                        // returns null for an empty body, and that case is handled after the when.
                        Serializer.gson.fromJson<BaseRsp<*>>(
                            responseBody.element,
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or parse exception becomes local code -4, and the stored
                        // body stays as it was when the failure happened.
                        responseCode.element = -4
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap.get(-4) ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        )

                    }
                }
                404 -> {
                    responseCode.element = -3
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap.get(-3) ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )

                }
                502 -> {
                    // Status 502 maps to local code -2, and its message comes from
                    // codeToMsgMap[-2].
                    responseCode.element = -2
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap.get(-2) ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                }
                else -> {
                    // Every other status, including other 2xx codes such as 201, becomes -5, and
                    // the body is blanked so the interceptor receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap.get(-5) ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                }
            }
            // Only the 200 branch can leave this null, when Gson returns null. In that case the
            // message comes from code -9, while responseCode still holds 200.
            if (rspData == null) {
                /**
                 * 请求成功，但解析结构失败
                 */
                rspData = BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap.get(-9) ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
            }
        } else {
            /**
             * 响应为null
             */
            val errorRsp =
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap.get(-6) ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
            // This path passes a literal -6 to the interceptor and never writes the shared Refs,
            // so they keep whatever they held before.
            Handler(Looper.getMainLooper()).post(
                object : Runnable {
                    override fun run() {
                        if (ApiConfig.instance.responseBodyInterceptor(
                                url,
                                -6,
                                "",
                                errorRsp
                            )
                        ) {
                            callBack(errorRsp)
                        }
                    }
                }
            )
            // Returning here keeps the common delivery below from posting a second time.
            return
        }

        /**
         * 回调传递
         */
        val code = responseCode.element
        val body = responseBody.element
        // rspData cannot be null here, because the null case was replaced above.
        val baseRsp: BaseRsp<*> = rspData!!
        // Code, body and response are frozen into locals so the posted Runnable reports exactly
        // what this call resolved.
        Handler(Looper.getMainLooper()).post(
            object : Runnable {
                override fun run() {
                    if (ApiConfig.instance.responseBodyInterceptor(
                            url,
                            code,
                            body,
                            baseRsp
                        )
                    ) {
                        callBack(baseRsp)
                    }
                }
            }
        )
    }

}
