/*
 * Converts the outcome of an OkHttp call into a BaseRsp<Any> and hands it to callBack on the
 * Android main thread. PostClickCountCallback reads the status code and body, decrypts and parses
 * a 200 reply, and builds an error BaseRsp for every other case. Both results are also written
 * into the shared responseCode and responseBody refs. Negative codes map as follows: -2 for 502,
 * -3 for 404, -4 for a 200 that fails to parse, -5 for other statuses, -6 for a null response, -7
 * for timeouts and -8 for other I/O failures. Each code is resolved to a message through
 * codeToMsgMap.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiClient.Companion.codeToMsgMap
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * @className: PostClickCountCallback
 */
internal class PostClickCountCallback (
    private val apiClient: ApiClient ,
    private val responseCode: Ref.IntRef ,
    private val responseBody: Ref.ObjectRef<String> ,
    private val url: String ,
    private val callBack: Function1<Any? ,Unit> ,
    private val pair: Pair<*, *> ) : Callback {
    /**
     * Runs on an OkHttp worker thread. The refs are written here before callBack is posted, so a
     * reader on the main thread sees them set once callBack fires.
     */
    override fun onResponse( call: Call? , response: Response? ) {
        if (response != null) {
            responseCode.element = response.code()
            // The body can be read only once. If body() is null, the !! throws before any result
            // is built.
            responseBody.element = response.body()!!.string()
            // Each branch yields a BaseRsp. Error branches build the object, serialize it and
            // parse it back as BaseRsp<Any>, so callBack sees the same shape as a parsed server
            // reply.
            val t: Any? = when (responseCode.element){
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // With encryption on, the stored body is replaced by its decrypted text,
                        // so responseBody holds plaintext after a 200.
                        if (ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(
                            responseBody.element, "PLACEHOLDER_DES_KEY")
                        // Gson returns null for an empty body, which leaves t null and falls
                        // through to the -9 fallback below.
                        Serializer.gson.fromJson(
                            responseBody.element ,
                            object : TypeToken<BaseRsp<Any>>() {}.type)
                    } catch ( e: Exception ){
                        // Any decryption or JSON failure ends here. The status code is overwritten
                        // with -4, so a caller reading responseCode no longer sees 200.
                        e.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value ,
                                    codeToMsgMap[responseCode.element] ?:
                                    throw IllegalStateException("") , false , "" , "" , null) ,
                                object : TypeToken<BaseRsp<*>>() {}.type) ,
                            object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                }
                // A 502 reuses BaseRspCode.NotFound but is marked -2, which picks a different
                // message from codeToMsgMap than a 404 does.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value ,
                                codeToMsgMap[responseCode.element] ?:
                                throw IllegalStateException("") , false , "" , "" , null) ,
                            object : TypeToken<BaseRsp<*>>() {}.type) ,
                        object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value ,
                                codeToMsgMap[responseCode.element] ?:
                                throw IllegalStateException("") , false , "" , "" , null) ,
                            object : TypeToken<BaseRsp<*>>() {}.type) ,
                        object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                else -> {
                    // Any other status, for example 500, becomes -5 and its body is discarded.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value ,
                                codeToMsgMap[responseCode.element] ?:
                                throw IllegalStateException("") , false , "" , "" , null) ,
                            object : TypeToken<BaseRsp<*>>() {}.type) ,
                        object : TypeToken<BaseRsp<Any>>() {}.type)
                }
            }
            // Fall back to a -9 error response when nothing could be parsed
            @Suppress("DuplicatedCode")
            val result: Any = (t ?: Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value ,
                        codeToMsgMap[-9] ?:
                        throw IllegalStateException("") , false , "" , "" , null) ,
                    object : TypeToken<BaseRsp<*>>() {}.type) ,
                object : TypeToken<BaseRsp<Any>>() {}.type))!!
            // Posting keeps callBack on the main looper whichever thread delivered the response.
            Handler(Looper.getMainLooper()).post {
                callBack(result)
            }
        } else {
            // With no response, responseCode and responseBody are left unchanged. Only the -6
            // message is looked up.
            val t: Any? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.SystemError.value ,
                        codeToMsgMap[-6] ?: throw IllegalStateException("") , false , "" , "" , null) ,
                    object : TypeToken<BaseRsp<*>>() {}.type) ,
                object : TypeToken<BaseRsp<Any>>() {}.type)
            Handler(Looper.getMainLooper()).post {
                callBack(t)
            }
        }
    }
    /**
     * On failure the body ref is never touched, and only responseCode changes.
     */
    override fun onFailure( call: Call? , e: IOException? ) {
        val t: Any? = when ( e ) {
            is TimeoutException , is SocketTimeoutException -> {
                // Both kinds of timeout share code -7 and BaseRspCode.Timeout.
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.Timeout.value ,
                            codeToMsgMap[responseCode.element] ?:
                            throw IllegalStateException("") , false , "" , "" , null) ,
                        object : TypeToken<BaseRsp<*>>() {}.type) ,
                    object : TypeToken<BaseRsp<Any>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.SystemError.value ,
                            codeToMsgMap[responseCode.element] ?:
                            throw IllegalStateException("") , false , "" , "" , null) ,
                        object : TypeToken<BaseRsp<*>>() {}.type) ,
                    object : TypeToken<BaseRsp<Any>>() {}.type)
            }
        }
        // The interceptor runs before callBack is posted. It needs e to be non-null and pair.first
        // to be a String; otherwise the cast or the !! throws and callBack is never posted.
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor.invoke(url , pair.first as String , (pair.second?:"") as
        String,
            e!!)
        // The error result built above is delivered on the main looper.
        Handler(Looper.getMainLooper()).post {
            callBack(t)
        }
    }
}
