/*
 * Turns the outcome of one OkHttp request into a BaseRsp and hands it, on the main thread, to
 * apiClient.responseHandler along with url, a status code, the body text and callBack. onResponse
 * stores the HTTP status and body in caller-supplied Ref holders, decrypts and parses a 200 body,
 * and maps other statuses to local negative codes. onFailure maps I/O errors the same way and also
 * reports them to ApiConfig's requestErrorInterceptor.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders passed in by the creator, so values written here
 * are visible to it too; pair is read only in onFailure, for the error interceptor.
 */
class UploadCheckAppPackCallback(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: Function1<kotlin.Any, kotlin.Unit>, private val pair: Pair<kotlin.String, kotlin.Any?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            run {
                responseCode.element = response.code()
                // string() consumes the whole body, so it is read once and kept in responseBody; a
                // null body throws NullPointerException before any status branch runs.
                responseBody.element = response.body()?.string() ?: throw NullPointerException()

                //resolve
                val rsp = when (responseCode.element) {
                    // When ApiConfig enables encryption, the text is decrypted before parsing; a
                    // failure in either step falls into the catch below.
                    200 -> try {
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson<Any>(responseBody.element, object : TypeToken<BaseRsp<*>>(){}.getType())
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // A bad 200 body becomes code -4 with the message stored under -4 in
                        // codeToMsgMap; if that entry is missing, an IllegalStateException is
                        // thrown, as for every synthetic code here.
                        responseCode.element = -4
                        Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                        BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null),
                                        object : TypeToken<BaseRsp<*>>(){}.getType()), UploadCheckAppPackPost2Token7().getType())
                    }
                    // For example, a 502 reply gives code -2 and a 404 reply gives -3; both use
                    // BaseRspCode.NotFound but get different messages.
                    502 -> {
                        responseCode.element = -2
                        Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                        BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null),
                                        object : TypeToken<BaseRsp<*>>(){}.getType()), object : TypeToken<BaseRsp<*>>(){}.getType())
                    }
                    404 -> {
                        responseCode.element = -3
                        Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                        BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null),
                                        object : TypeToken<BaseRsp<*>>(){}.getType()), object : TypeToken<BaseRsp<*>>(){}.getType())
                    }
                    else -> {
                        // Any other status, such as 500, becomes -5, and the body is cleared so
                        // the handler receives an empty string.
                        responseCode.element = -5
                        responseBody.element = ""
                        Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                        BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null),
                                        UploadCheckAppPackPost2Token8().getType()), UploadCheckAppPackPost2Token9().getType())
                    }
                } ?: Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                                BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>(){}.getType()), object : TypeToken<BaseRsp<*>>(){}.getType())

                //handle
                val code = responseCode.element
                // Code and body are copied before posting, because the shared Ref holders could be
                // rewritten before the main thread runs the task.
                val body = responseBody.element
                val result = rsp ?: throw NullPointerException()
                // responseHandler runs on the main looper thread, not on OkHttp's callback thread.
                Handler(Looper.getMainLooper()).post(Runnable {
                    apiClient.responseHandler(
                            url,
                            code,
                            body,
                            result, callBack) })
            }
        } else {
            // A null Response gets code -6 and SystemError; the Ref holders are left unchanged.
            val rsp = Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null)
                            , object : TypeToken<BaseRsp<*>>(){}.getType()), object : TypeToken<BaseRsp<*>>(){}.getType())
            Handler(Looper.getMainLooper()).post(Runnable {
                apiClient.responseHandler(
                        url,
                        -6, "", rsp, callBack) })
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // A TimeoutException or SocketTimeoutException maps to -7 with Timeout; any other
        // IOException, or a null e, maps to -8 with SystemError.
        val rsp = when(e) {
            is TimeoutException, is SocketTimeoutException -> {
                run {
                    responseCode.element = -7
                    Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                    BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>>(){}.getType()), object : TypeToken<BaseRsp<*>>(){}.getType())
                }
            }
            else -> {
                run {
                    responseCode.element = -8
                    Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                    BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>>(){}.getType()), object : TypeToken<BaseRsp<*>>(){}.getType())
                }
            }
        }

        e?.printStackTrace()
        // pair.second is cast to String, or "" if null; a non-String value throws
        // ClassCastException, and a null e throws NullPointerException before anything is posted.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second?.let {
            it as (String)
        } ?: "", e ?:throw java.lang.NullPointerException())

        val code = responseCode.element
        Handler(Looper.getMainLooper()).post(Runnable {
            apiClient.responseHandler(
                    url,
                    code,
                    "",rsp, callBack) })
    }
}
