/*
 * Turns the outcome of an OkHttp call into a response object from client.success or
 * client.codeToObj, mapping HTTP and transport outcomes to codes: 200 stays 200 when parsing
 * succeeds, and other outcomes get negative codes. The final code and body are written into the
 * shared Ref holders. Every path posts to the main looper, where responseBodyInterceptor receives
 * url, code, body and response, and callBack runs only if it returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 请求返回(最终)
 */
internal class ApiClientCallback(
     val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String,     private val callBack: (content: Any?) -> Unit,
     private val pair: Pair<*, String?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
        } else {
            //网络请求失败
            val baseRsp = client.codeToObj<Any>(
                -6, BaseRspCode.SystemError)
            // A missing response is reported as code -6 with an empty body, delivered on the main
            // thread like the normal path.
            Handler(Looper.getMainLooper()).post(Runnable {
                (ApiConfig.instance.responseBodyInterceptor.invoke(
                    url,
                    -6,
                    "", baseRsp as BaseRsp<*>))
                    .run {
                        if (this) {
                            callBack(baseRsp)
                        }
                    }
            })
            return
        }
        //处理服务器返回结果
        val baseRsp = when (responseCode.element) {
            200 -> {
                try {
                    //默认用的DES加密（密钥在服务端和客户端都需要）
                    if (ApiConfig.instance.isEncrypt) {
                        // When encryption is on, the raw body is replaced by its decrypted text
                        // before parsing, so interceptors see the plaintext.
                        responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                    }
                    client.success<Any>(responseBody.element)
                } catch (e: Exception) {
                    // Any decryption or parsing error turns a 200 into -4, while the body keeps
                    // whatever text was last stored.
                    e.printStackTrace()
                    responseCode.element = -4
                    client.codeToObj<Any>(-4, BaseRspCode.ResolveResponseContentError)
                }
            }
            404 -> {//请求资源不存在
                responseCode.element = -3
                client.codeToObj<Any>(-3, BaseRspCode.NotFound)
            }
            502 -> {
                responseCode.element = -2
                client.codeToObj<Any>(-2, BaseRspCode.NotFound)
            }
            else -> {//请求有问题
                // Other statuses, for example 500, become -5 with the body cleared, so the
                // interceptor gets an empty string.
                responseCode.element = -5
                responseBody.element = ""
                client.codeToObj<Any>(-5, BaseRspCode.ResolveResponseContentError)
            }
        } ?: client.codeToObj<Any>(-9, BaseRspCode.ResolveResponseContentError)
        // If the chosen branch yields null, a -9 response is used while the code keeps the
        // branch's value; copying code and body now fixes what the posted task sees.
        val code = responseCode.element
        val body = responseBody.element
        val rsp = baseRsp!!
        Handler(Looper.getMainLooper()).post(Runnable {
            (ApiConfig.instance.responseBodyInterceptor.invoke(
                url,
                code,
                body, rsp as BaseRsp<*>))
                .run {
                    if (this) {
                        callBack(rsp)
                    }
                }
        })
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts map to -7 and other I/O failures to -8; there is no body here, so the
        // interceptor gets an empty string.
        val baseRsp = if (e is TimeoutException || e is java.net.SocketTimeoutException) {
            responseCode.element = -7
            client.codeToObj<Any>(-7, BaseRspCode.Timeout)
        } else {
            responseCode.element = -8
            client.codeToObj<Any>(-8, BaseRspCode.SystemError)
        }
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post(Runnable {
            (ApiConfig.instance.responseBodyInterceptor.invoke(
                url,
                code,
                "", baseRsp as BaseRsp<*>))
                .run {
                    if (this) {
                        callBack(baseRsp)
                    }
                }
        })
    }
}
