/*
 * Turns the outcome of an OkHttp call into a BaseRsp and delivers it on the main thread.
 * onResponse maps the HTTP status to a negative local code; for 200 it decrypts the body if
 * configured and then parses it. onFailure maps I/O errors the same way. Both write the code and
 * body into the Ref holders the caller passed in, build one BaseRsp, and post a dispatch task to
 * the main Looper, which runs ApiConfig's responseBodyInterceptor before the callback.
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
 * The Ref holders are shared with the caller, which sees the status and body written here; pair
 * supplies the values given to the error interceptor on failure.
 */
class ApiClientCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url:String, private val callBack: (result: BaseRsp<*>?) -> Unit, private val pair: Pair<String, Any?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {

        response?.let { responseCon ->
            responseCode.element = responseCon.code()
            // The body is read into a String once; a response with a null body throws here and
            // nothing is posted.
            responseBody.element = responseCon.body()?.string()!!

            var baseRsp: BaseRsp<*>? = null

            when (responseCode.element) {

                200 -> {
                    try {
                        // With encryption on, the body is DES-decrypted first, and the decrypted
                        // text replaces responseBody, so the dispatch task receives plaintext.
                        if (ApiConfig.instance.isEncrypt){
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "YOUR_DES_KEY")
                        }
                        baseRsp = Serializer.gson.fromJson(responseBody.element as String, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decrypt or parse failure becomes code -4 with a
                        // ResolveResponseContentError body.
                        responseCode.element = -4
                        // Serializing a typed BaseRsp and parsing it back as BaseRsp<*> gives it
                        // the same type as a parsed reply; a code missing from codeToMsgMap makes
                        // error("") throw.
                        baseRsp = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp<BaseRspCode>(
                                                code = BaseRspCode.ResolveResponseContentError.value,
                                                msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                                        ), object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp<BaseRspCode>(
                                            code = BaseRspCode.NotFound.value,
                                            msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                                    ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<*>>() {}.type)
                }

                // 502 becomes -2 but carries BaseRspCode.NotFound, so it differs from 404 only in
                // the message key.
                502 -> {
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp<BaseRspCode>(
                                            code = BaseRspCode.NotFound.value,
                                            msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                                    ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<*>>() {}.type)
                }
                else -> {
                    // Every other status, including other 2xx codes such as 201, becomes -5 and
                    // has its body cleared.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp<BaseRspCode>(
                                            code = BaseRspCode.ResolveResponseContentError.value,
                                            msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                                    ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<*>>() {}.type)
                }
            }

            // Gson returns null for an empty body, so a 200 with no content lands here: it gets
            // ResolveResponseContentError with message key -9, while the code stays 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp<BaseRspCode>(
                                        code = BaseRspCode.ResolveResponseContentError.value,
                                        msg = ApiClient.codeToMsgMap[-9] ?: error("")
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<*>>() {}.type)
            }
            // The task copies the current code and body, and posting to the main Looper runs the
            // callback on the UI thread.
            Handler(Looper.getMainLooper()).post(SuccessDispatchTaskAlt(url, responseCode.element, responseBody.element as String, baseRsp!!, callBack))
        } ?: run {
            // A null response is reported as -6 SystemError with an empty body; the responseCode
            // holder is not written on this path.
            Handler(Looper.getMainLooper()).post(SystemErrorDispatchTaskAlt(url, -6, "", baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp<BaseRspCode>(
                                    code = BaseRspCode.SystemError.value,
                                    msg = ApiClient.codeToMsgMap[-6] ?: error("")
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type), callBack))
        }

    }

    override fun onFailure(call: Call?, e: IOException?) {

        var baseRsp: BaseRsp<*>? = null

        // Timeouts become -7 Timeout; every other exception, and a null one, becomes -8
        // SystemError.
        when (e) {
            is TimeoutException,is SocketTimeoutException -> {
                responseCode.element = -7
                baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp<BaseRspCode>(
                                        code = BaseRspCode.Timeout.value,
                                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<*>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp<BaseRspCode>(
                                        code = BaseRspCode.SystemError.value,
                                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<*>>() {}.type)
            }
        }
        e?.printStackTrace()
        // The error interceptor runs here, before dispatch; a null request payload is passed as an
        // empty string, and a non-null one must be a String.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, if (pair.second == null) "" else pair.second as String, e!!)
        // Failures send an empty body to the interceptor.
        Handler(Looper.getMainLooper()).post(FailureDispatchTaskAlt(url, responseCode.element, "", baseRsp, callBack))
    }
}
