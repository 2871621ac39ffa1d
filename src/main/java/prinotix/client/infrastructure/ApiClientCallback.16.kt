/*
 * Turns the outcome of an OkHttp call into a BaseRsp object and delivers it on the Android main
 * thread. onResponse keeps a 200 body, decrypting it first when ApiConfig's isEncrypt is set. For
 * 404, 502, other statuses and parse failures, it builds a BaseRsp instead, taking the message
 * from ApiClient.codeToMsgMap under a negative code. onFailure does the same for timeouts and
 * other IO errors. The status and body are written into the caller's Ref holders, so the caller
 * shares that state, and callBack runs only when ApiConfig's responseBodyInterceptor returns true.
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
 * Holds the state and targets of one request; pair supplies the two values passed to
 * requestErrorInterceptor, with a null second value sent as "".
 */
class ApiClientCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody:  Ref.ObjectRef<String>, private val url: String, private val callBack: (Any) -> Unit, private val pair: Pair<*, *>): Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The raw HTTP status is stored first so the branch below can choose from it; any
            // status other than 200 is then replaced by a negative code, and a 200 is replaced
            // only if parsing throws.
            response.code().also { responseCode.element = it }
            responseBody.element = response.body()?.string()!!

            // Status 200 yields the parsed body, 502 maps to -2, 404 to -3, and any other status,
            // for example 500, maps to -5 with the body cleared.
            val baseRsp: Any? = if (responseCode.element == 200 || responseCode.element == 404 || responseCode.element == 502) {
                if (responseCode.element == 200) {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs before parsing, so the shared body holds the
                            // decrypted text that the interceptor later receives.
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        Serializer.gson.fromJson<Any>(responseBody.element, object : TypeToken<BaseRsp<Any>>() {}.type)
                    } catch (e: Exception) {
                        // Any exception in decryption or parsing becomes code -4 with a
                        // ResolveResponseContentError response, rather than reaching the callback.
                        e.printStackTrace()
                        (-4).also { responseCode.element = it }
                        Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                        BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                } else if (responseCode.element == 502) {
                    (-2).also { responseCode.element = it }
                    // Built responses are turned into JSON and read back with the same type token,
                    // so they have the same runtime shape as a parsed body.
                    Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                    BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                } else {
                    (-3).also { responseCode.element = it }
                    Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                    BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                }
            } else {
                (-5).also { responseCode.element = it }
                responseBody.element = ""
                Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                                BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
            }

            // If Gson returns null for a 200 body, such as an empty body or a literal null, a -9
            // response takes its place, while the code passed on stays 200.
            val baseRspParse: Any? = baseRsp
                    ?: Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                    BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)

            // Values are taken now, not when the main thread runs the callback
            val code = responseCode.element
            val body = responseBody.element
            val rsp = baseRspParse ?: throw NullPointerException()

            // OkHttp calls this on a worker thread; posting to the main looper lets callBack work
            // with the UI.
            Handler(Looper.getMainLooper()).post{
                if (ApiConfig.instance.responseBodyInterceptor(url,
                                code,
                                body,
                                rsp as BaseRsp<*>
                        )) {
                    callBack.invoke(rsp)
                }
            }
        } else {
            // A null response is reported as -6 with an empty body; this path leaves responseCode
            // unchanged.
            val baseRsp = Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)

            Handler(Looper.getMainLooper()).post{
                if (ApiConfig.instance.responseBodyInterceptor(url,
                                -6,
                                "",
                                baseRsp as BaseRsp<*>)) {
                    callBack.invoke(baseRsp)
                }
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // SocketTimeoutException gives -7 with a Timeout code; any other IOException gives -8 with
        // SystemError.
        val baseRsp: Any? = if (e is TimeoutException || e is SocketTimeoutException) {
            (-7).also { responseCode.element = it }
            Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
        } else {
            (-8).also { responseCode.element = it }
            Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
        }
        e?.printStackTrace()

        // The error interceptor runs on the calling thread before the main-thread delivery, and
        // its result is not used.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, (pair.second ?: "") as String, e?: throw NullPointerException())

        // The code is captured before posting, as in onResponse, so the posted block does not read
        // the shared holder later.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post {
            if (ApiConfig.instance.responseBodyInterceptor(url, code, "", baseRsp as BaseRsp<*>)) {
                callBack.invoke(baseRsp)
            }
        }
    }

}
