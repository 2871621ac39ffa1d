/*
 * Turns the OkHttp result of one request into a typed response and delivers it on the Android main
 * thread. onResponse stores the status and body in the caller's Ref holders, decrypts and parses a
 * 200 body with Gson, and otherwise asks the client for a default response with a negative code.
 * onFailure does the same for IO errors and also reports them to ApiConfig's request-error
 * interceptor. Each path posts a dispatch task that runs the response-body interceptor before the
 * callback.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ApiCallback<T>(private val client:ApiClient,
                              private val responseCode: Ref.IntRef,
                              private val responseBody: Ref.ObjectRef<String>,
                              private val url:String,
                              private val callBack:(T)->Unit,
                              private val pair: Pair<Any, String?>)
    : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if(null!=response) {

            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!

            // Each status maps to one negative code written back to responseCode: a 404 gives -3
            // with NotFound, a 502 gives -2, and any status other than 200, 404 or 502 gives -5
            // with the body cleared.
            var baseRsp: T? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs only when ApiConfig enables it, and it overwrites
                            // the stored body, so the interceptors later see the decrypted text.
                            responseBody.element=Utils.decryptDES(responseBody.element,"CHANGEME")
                        }

                        Serializer.gson.fromJson<T>(responseBody.element, object : com.google.gson.reflect.TypeToken<T>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decrypt or parse exception becomes code -4, and the body keeps
                        // whatever text it held at that point.
                        responseCode.element = -4
                        client.wrapWithDefaultResponse<T>(BaseRspCode.ResolveResponseContentError,-4)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    client.wrapWithDefaultResponse<T>(BaseRspCode.NotFound,-3)
                }
                502 -> {
                    responseCode.element = -2
                    client.wrapWithDefaultResponse<T>(BaseRspCode.NotFound, -2)
                }
                else -> {
                    responseCode.element = -5
                    responseBody.element = ""
                    client.wrapWithDefaultResponse<T>(BaseRspCode.ResolveResponseContentError,-5)
                }
            }

            // A body that parses to null is reported as a content error
            if (baseRsp == null) {
                baseRsp = client.wrapWithDefaultResponse<T>(BaseRspCode.ResolveResponseContentError, -9)
            }

            val dispatcher:Handler=Handler(Looper.getMainLooper())
            dispatcher.post( SuccessDispatchTask(url,responseCode.element,responseBody.element , baseRsp!!,callBack as (Any?) -> Unit))

        }else{
            val dispatcher:Handler=Handler(Looper.getMainLooper())
            // A null response still reaches the callback, with code -6 and an empty body.
            dispatcher.post( SystemErrorDispatchTask(url,-6,"", client.wrapWithDefaultResponse<T>(BaseRspCode.SystemError,-6),callBack as (Any?) -> Unit))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {

        val dispatcher:Handler=Handler(Looper.getMainLooper())
        // Timeouts become -7 and other IO errors -8. The request-error interceptor is called
        // before the failure task is posted.
        val baseRsp: T? = if(e is TimeoutException||e is SocketTimeoutException)  {

            responseCode.element = -7
            client.wrapWithDefaultResponse<T>(BaseRspCode.Timeout, -7)
        }else{
            responseCode.element = -8
            client.wrapWithDefaultResponse<T>(BaseRspCode.SystemError, -8)
        }

        e?.printStackTrace()

        ApiConfig.instance.requestErrorInterceptor.invoke(url,pair.first, pair.second?:"",e!!)
        dispatcher.post(FailureDispatchTask(url,responseCode.element,"", baseRsp,callBack as (Any?) -> Unit))
    }
}
