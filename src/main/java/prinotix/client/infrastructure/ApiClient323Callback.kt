/*
 * Turns the outcome of an OkHttp call into a resolved result and hands it on. It maps the HTTP
 * status, a null response or a failure to a negative local code, and builds an error BaseRsp
 * through outer.resolve. It then passes the url, code, body and result to
 * outer.callResponseBodyInterceptor along with callBack. responseCode and responseBody are Ref
 * holders shared with the creator, so their final values are visible outside after the callback
 * runs.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.Pair

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ApiClient323Callback(val outer: ApiClient, val responseCode: Ref.IntRef, val responseBody: Ref.ObjectRef<String?>, val url: String, val callBack: (msg: Any?) -> Unit, val pair: Pair<Any?, Any?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
            // Status mapping works as follows: 404 gives -3, 502 gives -2, and any status other
            // than 200 gives -5 with the body cleared. The chosen code is also passed to codeToMsg
            // to get the message.
            val baseRSPResult: Any? = when (responseCode.element) {
                404 -> {
                    responseCode.element = -3
                    outer.resolve(BaseRsp(BaseRspCode.NotFound.value, outer.codeToMsg(-3), false, "", "", null))
                }
                502 -> {
                    responseCode.element = -2
                    outer.resolve(BaseRsp(BaseRspCode.NotFound.value, outer.codeToMsg(-2), false, "", "", null))
                }
                200 -> {
                    try {
                        // When ApiConfig enables encryption, the body is DES-decrypted before
                        // resolving. If decryption or resolve throws, the catch sets -4 and
                        // resolves an error BaseRsp instead.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        }
                        outer.resolve(responseBody.element as String)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        outer.resolve(BaseRsp(BaseRspCode.ResolveResponseContentError.value, outer.codeToMsg(-4), false, "", "", null))
                    }
                }
                else -> {
                    responseCode.element = -5
                    responseBody.element = ""
                    outer.resolve(BaseRsp(BaseRspCode.ResolveResponseContentError.value, outer.codeToMsg(-5), false, "", "", null))
                }
            }
            // If the chosen branch resolved to null, a fallback error result is built with the -9
            // message, while responseCode keeps the value set above.
            val reBaseRspResult = baseRSPResult ?: outer.resolve(BaseRsp(BaseRspCode.ResolveResponseContentError.value, outer.codeToMsg(-9), false, "", "", null))
            outer.callResponseBodyInterceptor(url, responseCode.element, responseBody.element as String, reBaseRspResult!!, callBack)
        } else {
            // A null response is reported as code -6 with an empty body, and the shared refs are
            // left unchanged.
            val resovleRsp = outer.resolve(BaseRsp(BaseRspCode.SystemError.value, outer.codeToMsg(-6), false, "", "", null))
            outer.callResponseBodyInterceptor(url, -6, "", resovleRsp, callBack)
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // TimeoutException and SocketTimeoutException map to -7 with BaseRspCode.Timeout, and
        // every other failure maps to -8. requestErrorInterceptor gets pair.first as a String and
        // pair.second, or an empty string if it is null.
        val resolveRsp = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                outer.resolve(BaseRsp(BaseRspCode.Timeout.value, outer.codeToMsg(-7), false, "", "", null))
            }
            else -> {
                responseCode.element = -8
                outer.resolve(BaseRsp(BaseRspCode.SystemError.value, outer.codeToMsg(-8), false, "", "", null))
            }
        }
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second as String? ?: "", e!!)
        outer.callResponseBodyInterceptor(url, responseCode.element, "", resolveRsp, callBack)
    }
}
