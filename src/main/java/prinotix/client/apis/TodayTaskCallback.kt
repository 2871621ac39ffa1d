/*
 * Turns the outcome of an asynchronous OkHttp call for same-day tasks into a
 * BaseRsp<List<SameDayTaskDTO>> and posts it, with a status code and a body string, to the main
 * thread. Each HTTP status or failure kind is rewritten to a negative code. That code is stored in
 * the shared responseCode holder and used as the key for the error message. Error results are
 * built as a BaseRsp, written to JSON with the wildcard type and read back with the list type, so
 * they have the same declared type as a parsed server reply.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.SameDayTaskDTO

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
 * responseCode and responseBody are mutable holders written in place, so their last values are
 * visible to anything else holding the same holder. pair carries two values for the error
 * interceptor, and its first value must be a String.
 */
class TodayTaskCallback(private val client: ApiClient,private val responseCode: Ref.IntRef,private val  responseBody: Ref.ObjectRef<String?>,private val url: String,private val callBack: (Any?) -> Unit?,private val pair: Pair<Any?,Any?>): Callback {
    /**
     * A null response goes straight to the system error runnable with code -6. Otherwise the body
     * is read once here and reused for decryption, parsing and the posted runnable.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if(response!=null){
            responseCode.element = response!!.code()
            // An OkHttp body stream can be read only once, so the string is kept in responseBody
            // for every later step.
            responseBody.element = response!!.body()?.string()!!
            // Every branch except a successful 200 parse replaces the HTTP status with a negative
            // code. For example, a 404 becomes -3, and codeToMsgMap[-3] supplies the message of
            // the built response. A missing map entry throws IllegalStateException instead of
            // producing a response.
            val convertResult = when (responseCode.element) {
                200 -> {
                    try {
                        // Encrypted responses are DES-decrypted before parsing
                        if (ApiConfig.instance.isEncrypt) responseBody.element =
                            Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER")
                        // responseCode stays at 200 only when this parse succeeds. The body,
                        // decrypted first when encryption is on, is parsed straight into the typed
                        // response.
                        Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>?>(
                            responseBody.element,
                            object :
                                TypeToken<BaseRsp<List<SameDayTaskDTO>>>() {}.type
                        )
                    } catch (ex: Exception) {
                        // Any exception from decryption or parsing ends here and becomes code -4
                        // with a ResolveResponseContentError response, while the raw body is still
                        // passed on.
                        ex.printStackTrace()
                        responseCode.element = -4;
                        // Building the object, serializing it with the wildcard type and parsing
                        // it back yields the same declared type as a successful parse.
                        Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>>(
                            Serializer.gson.toJson(
                                BaseRsp<List<SameDayTaskDTO>>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: throw IllegalStateException(""), false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object :
                                TypeToken<BaseRsp<List<SameDayTaskDTO>>>() {}.type
                        )
                    }
                }
                404 -> {
                    // A 404 maps to -3 with a NotFound code in the built response, and the server
                    // body is kept.
                    responseCode.element = -3;
                    Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>>(
                        Serializer.gson.toJson(
                            BaseRsp<List<SameDayTaskDTO>>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<List<SameDayTaskDTO>>>() {}.type
                    )
                }
                502 -> {
                    // A 502 maps to -2, and the server body is still passed on unchanged.
                    responseCode.element = -2;
                    Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>>(
                        Serializer.gson.toJson(
                            BaseRsp<List<SameDayTaskDTO>>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<List<SameDayTaskDTO>>>() {}.type
                    )
                }
                else -> {
                    // Any other status, such as 500, maps to -5. The body is cleared, so the
                    // runnable receives an empty string instead of the server's content.
                    responseCode.element = -5;
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>?>(
                        Serializer.gson.toJson(
                            BaseRsp<List<SameDayTaskDTO>>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<List<SameDayTaskDTO>>>() {}.type
                    )
                }
            // An empty parse result falls back to a content error response
            } ?: Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>>(
                Serializer.gson.toJson(
                    BaseRsp<List<SameDayTaskDTO>>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9]
                            ?: throw IllegalStateException(""), false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<List<SameDayTaskDTO>>>() {}.type
            )

            // Posting to the main looper runs the runnable, and with it callBack, on the main
            // thread. The code passed is the rewritten one. It is the HTTP status only when the
            // 200 path did not throw.
            Handler(Looper.getMainLooper()).post(
                TodayTaskResponseRunnable(
                    url,
                    responseCode.element,
                    responseBody.element!!,
                    convertResult,
                    callBack
                )
            )
        }else{
            // With no response there is no body, so an empty string and code -6 are posted with a
            // SystemError response. responseCode is not updated on this path.
            Handler(Looper.getMainLooper()).post(
                TodayTaskSystemErrorRunnable(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>?>(
                        Serializer.gson.toJson(
                            BaseRsp<List<SameDayTaskDTO>>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<List<SameDayTaskDTO>>>() {}.type
                    ),
                    callBack

                )
            )
        }
    }

    /**
     * Timeouts map to -7 and all other I/O failures to -8. The error is reported to
     * requestErrorInterceptor before the failure runnable is posted.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val convertResult = when (e) {
            is TimeoutException,is SocketTimeoutException -> {
                responseCode.element = -7;
                Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>>(
                    Serializer.gson.toJson(
                        BaseRsp<List<SameDayTaskDTO>>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""), false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<List<SameDayTaskDTO>>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8;
                Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>?>(
                    Serializer.gson.toJson(
                        BaseRsp<List<SameDayTaskDTO>>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""), false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<List<SameDayTaskDTO>>>() {}.type
                )
            }
        }

        e?.printStackTrace()
        ApiConfig.instance.run {
            // pair.first is cast to String, and a null pair.second is passed as an empty string. e
            // is asserted non-null at this call.
            requestErrorInterceptor(
                url,
                pair.first as String,
                if (pair.second == null) "" else pair.second as String,
                e!!
            )
        }

        // No response was read on this path, so the failure runnable always receives an empty
        // body.
        Handler(Looper.getMainLooper()).post(
            TodayTaskFailureRunnable(
                url,
                responseCode.element,
                "", convertResult,
                callBack
            )
        )
    }
}
