/*
 * Turns a finished or failed OkHttp call into a typed P1 result and delivers it to the caller on
 * the Android main thread. On a response, the HTTP status decides the result. A 200 body is
 * decrypted first when configured, then parsed. Any other outcome becomes a BaseRsp built with a
 * negative local code and its message from ApiClient.codeToMsgMap, then passed through Gson into
 * P1. The final status and body are written into the shared Ref holders, so whoever created this
 * callback can read them. Error results go through ApiConfig interceptors, and
 * responseBodyInterceptor decides whether callBack runs.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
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
 * responseCode and responseBody are Ref holders shared with the creator and overwritten here. pair
 * supplies the request value and text that are passed to requestErrorInterceptor on failure.
 */
class ApiClientCallback<P0, P1>(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (P1?) -> Unit, private val pair: Pair<P0?, String?>) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        //收到服务器返回的响应
        if (response != null){
            responseCode.element = response.code()
            // The body is read once into a string. A response without a body throws here, before
            // any parsing, so callBack is never reached.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()

            // Status mapping: 200 is parsed, 404 becomes -3, 502 becomes -2, and anything else
            // becomes -5 with the body cleared. For example, a 500 ends with responseCode -5 and
            // responseBody set to "".
            val resp: P1? = when(responseCode.element) {
                200 -> {

                    // 当请求成功之后 - 解析响应体
                    try {

                        if (ApiConfig.instance.isEncrypt)
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "<DES_KEY>")

                        Serializer.gson.fromJson<P1>(responseBody.element!!, object: TypeToken<P1>() {}.type)
                    }
                    catch (e: Exception) {

                        e.printStackTrace()

                        // A decrypt or parse failure replaces 200 with -4, but responseBody keeps
                        // whatever text was last stored.
                        responseCode.element = -4

                        // The error BaseRsp is serialized and then parsed as P1, so callers always
                        // receive a P1. If codeToMsgMap has no entry for the code, an
                        // IllegalStateException is thrown instead.
                        Serializer.gson.fromJson<P1>(
                            Serializer.gson.toJson(
                                BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<P1>() {}.type
                        )
                    }
                }
                404 -> {

                    responseCode.element = -3

                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<P1>() {}.type)
                }
                502 -> {

                    responseCode.element = -2

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<P1>() {}.type
                    )
                }
                else -> {

                    responseCode.element = -5

                    responseBody.element = ""

                    Serializer.gson.fromJson<P1>(
                        Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<P1>() {}.type
                    )
                }
            }

            // Gson returns null for an empty or literal "null" body, which is replaced by a -9
            // error object. responseCode is left unchanged in that case.
            val responseBody1 = resp ?: Serializer.gson.fromJson<P1>(Serializer.gson.toJson(
                BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<P1>() {}.type)

            // The result is posted to the main looper so callBack runs on the UI thread, together
            // with the URL, code and body.
            Handler(Looper.getMainLooper()).post(
                ApiClientCallbackRunnable12(url, responseCode.element, responseBody.element!!, responseBody1!!, callBack)
            )
        }
        else{

            val errorRsp = Serializer.gson.fromJson<P1>(
                Serializer.gson.toJson(
                    BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<P1>() {}.type
            )

            Handler(Looper.getMainLooper()).post {

                // When there is no response object at all, the code is -6 with an empty body, and
                // callBack runs only if the interceptor returns true.
                if (ApiConfig.instance.responseBodyInterceptor(url, -6, "", errorRsp as BaseRsp<*>))
                    callBack(errorRsp)
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        //请求失败
        val errorRsp: P1? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {

                responseCode.element = -7

                Serializer.gson.fromJson<P1>(
                    Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                )
            }
            else -> {

                responseCode.element = -8

                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                )
            }
        }

        e?.printStackTrace()

        // This call runs on the calling OkHttp thread, before anything is posted to the main
        // thread.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)

        // The code is read into a local here, so the posted block uses the value set above.
        val code = responseCode.element

        Handler(Looper.getMainLooper()).post {

            if (ApiConfig.instance.responseBodyInterceptor(url, code, "", errorRsp as BaseRsp<*>))
                callBack(errorRsp)
        }
    }
}
