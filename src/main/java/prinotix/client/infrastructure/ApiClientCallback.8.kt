/*
 * Turns the result of an OkHttp call into one response object and hands it to the main thread.
 * onResponse stores the status and body in the caller's refs, decrypts and parses the body on 200,
 * and for other statuses or a parse error writes a negative code and builds an error BaseRsp. That
 * BaseRsp is serialized to JSON and parsed back with an Any type token. onFailure does the same
 * for transport errors. Each path that completes posts a dispatch task to the main looper, where
 * ApiConfig's responseBodyInterceptor decides whether callBack runs.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient.Companion.codeToMsgMap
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
 * responseCode and responseBody belong to the caller; this callback overwrites their elements, so
 * the caller can read the final code and body afterwards. pair.first must be a String, because
 * onFailure casts it.
 */
class ApiClientCallback(
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (value: Any) -> Unit,
    private val pair: Pair<Any?, String?>

) : Callback {

    /**
     * When the request counts as failed, a negative code replaces the HTTP status: 404 becomes -3,
     * 502 becomes -2, any other non-200 status -5, a 200 that fails decryption or parsing -4, and
     * a null response -6. The same code is the key for the message in codeToMsgMap, and a missing
     * entry makes error("") throw.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() consumes the body, so later steps must use responseBody.element; a response
            // without a body makes the !! throw.
            responseBody.element = response.body()?.string()!!
            //根据响应码判断请求是否成功，resolveBody为处理过后的claz实例
            val resolveBody = when (responseCode.element) {
                // A 200 body that parses to null, such as the JSON text null, falls through to the
                // ?: fallback below, which uses message -9 while responseCode stays 200.
                200 -> {
                    try {
                        //如果配置加密，则进行响应主体的解密操作
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption overwrites the stored body, so interceptors later receive
                            // the plain text.
                            responseBody.element =
                                Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        //解析
                        Serializer.gson.fromJson<Any>(responseBody.element, responsebodyType)
                    } catch (e: Exception) {
                        // If decryption succeeded before parsing failed, the body stays decrypted,
                        // but the code becomes -4.
                        e.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    codeToMsgMap[responseCode.element]
                                        ?: error(""),
                                    false, "", "", null
                                ), parseErrorRspType
                            ), parseErrorReqType
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                codeToMsgMap[responseCode.element]
                                    ?: error(""),
                                false, "", "", null
                            ), notfoundErrorRspType
                        ), notfoundErrorReqType
                    )
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                codeToMsgMap[responseCode.element]
                                    ?: error(""),
                                false, "", "", null
                            ), notfoundRspType
                        ), notfoundReqType
                    )
                }
                else -> {
                    // For any other status, such as 500, the body is cleared, so the dispatch task
                    // receives an empty string with code -5.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                codeToMsgMap[responseCode.element]
                                    ?: error(""),
                                false, "", "", null
                            ), responseErrorRspType
                        ), responseErrorReqType
                    )
                }
            } ?: Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        codeToMsgMap[-9]
                            ?: error(""), false, "", "", null
                    ), nullBodyRspType
                ), nullBodyReqType
            )
            val dispatchTask = ResponseDispatchTask(
                url,
                responseCode.element,
                responseBody.element,
                resolveBody!!,
                callBack
            )
            // Posting to the main looper makes the interceptor and callBack run on the main
            // thread, not on the thread that delivered the response.
            Handler(Looper.getMainLooper()).post(dispatchTask)
        } else {
            // With no response object, code -6 and an empty body go through
            // SystemErrorDispatchTask.
            val dispatchTask = SystemErrorDispatchTask(
                url, -6, "", Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            codeToMsgMap[-6] ?: error(""), false, "", "", null
                        ), systemErrorRspType
                    ), systemErrorReqType
                ), callBack
            )
            Handler(Looper.getMainLooper()).post(dispatchTask)
        }
    }

    /**
     * Both TimeoutException and SocketTimeoutException map to -7 with BaseRspCode.Timeout; every
     * other IOException maps to -8 with SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val resolveBody = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        codeToMsgMap[responseCode.element]
                            ?: error(""), false, "", "", null
                    ), timeoutRspType
                ), timeoutReqType
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        codeToMsgMap[responseCode.element]
                            ?: error(""), false, "", "", null
                    ), failureRspType
                ), failureReqType
            )
        }
        e?.printStackTrace()
        // The request error interceptor runs before the post, on the failing thread, with
        // pair.second replaced by "" when null; a null e makes the !! throw, so nothing is posted.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )
        val dispatchTask =
            FailureDispatchTask(url, responseCode.element, "", resolveBody, callBack)
        Handler(Looper.getMainLooper()).post(dispatchTask)
    }


    /**
     * These tokens are built once per instance at construction; the Rsp tokens describe the
     * BaseRsp being serialized, and the Req tokens, all Any, are what the JSON is parsed back
     * into.
     */
    private val responsebodyType = object : TypeToken<Any>() {}.type
    private val notfoundRspType = object : TypeToken<BaseRsp<Any>>() {}.type
    private val notfoundReqType = object : TypeToken<Any>() {}.type
    private val notfoundErrorRspType = object : TypeToken<BaseRsp<Any>>() {}.type
    private val notfoundErrorReqType = object : TypeToken<Any>() {}.type
    private val parseErrorRspType = object : TypeToken<BaseRsp<Any>>() {}.type
    private val parseErrorReqType = object : TypeToken<Any>() {}.type
    private val responseErrorRspType = object : TypeToken<BaseRsp<Any>>() {}.type
    private val responseErrorReqType = object : TypeToken<Any>() {}.type
    private val nullBodyRspType = object : TypeToken<BaseRsp<Any>>() {}.type
    private val nullBodyReqType = object : TypeToken<Any>() {}.type
    private val systemErrorRspType = object : TypeToken<BaseRsp<Any>>() {}.type
    private val systemErrorReqType = object : TypeToken<Any>() {}.type
    private val timeoutRspType = object : TypeToken<BaseRsp<Any>>() {}.type
    private val timeoutReqType = object : TypeToken<Any>() {}.type
    private val failureRspType = object : TypeToken<BaseRsp<Any>>() {}.type
    private val failureReqType = object : TypeToken<Any>() {}.type
}
