/*
 * Turns the outcome of one asynchronous OkHttp request into a BasePageRsp<FeelBackListRsp> and
 * hands it to callBack on the Android main thread. onResponse reads the HTTP status and, on 200,
 * decrypts and parses the body, while onFailure handles I/O errors. Both store either the HTTP
 * status or a negative client code in the shared responseCode Ref. Error results are built as a
 * BaseRsp and reshaped into the paged type through JSON. In each posted block eventLogInterceptor
 * runs before callBack.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.FeelBackListRsp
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
 * responseCode and responseBody are Ref holders written in place, so anyone holding the same Refs
 * sees the final code and body; pair supplies the two extra values given to
 * requestErrorInterceptor on failure.
 */
class FeelBackListPost2Callback(
     client: ApiClient,
     responseCode: Ref.IntRef,
     responseBody: Ref.ObjectRef<String>,
     url: String,
     callBack: (BasePageRsp<FeelBackListRsp>?) -> Unit,
    pair: Pair<Any?, String?>
) : Callback
{
    private val client=client

    private val responseCode=responseCode

    private val responseBody=responseBody

    private val url=url

    private val callBack=callBack

    private val pair=pair

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null)
        {
            this.responseCode.element=response.code()
            // string() reads the whole body once, and a missing body throws instead of continuing
            // with null.
            this.responseBody.element=response.body()?.string()
                ?: throw NullPointerException()

            var obj: BasePageRsp<FeelBackListRsp>?=null
            when (this.responseCode.element)
            {
                200->{
                    try {
                        // Decryption runs before parsing so Gson sees the decrypted text; an
                        // exception from either step lands in the catch below.
                        if (ApiConfig.instance.isEncrypt)
                        {
                            this.responseBody.element = Utils.decryptDES(
                                this.responseBody.element,
                                "DES_KEY_PLACEHOLDER"
                            )
                        }
                        // The anonymous TypeToken keeps the generic arguments that erasure would
                        // drop, so Gson builds FeelBackListRsp items rather than maps.
                        obj = Serializer.gson.fromJson<BasePageRsp<FeelBackListRsp>>(
                            this.responseBody.element,
                                object : TypeToken<BasePageRsp<FeelBackListRsp>>() {}.type
                        )
                    }catch (e: Exception)
                    {
                        e.printStackTrace()
                        // -4 marks an unreadable 200 body; responseBody keeps the text as far as
                        // decryption got, for logging.
                        this.responseCode.element= -4
                        // Serializing a BaseRsp and parsing that JSON as BasePageRsp carries over
                        // fields with matching JSON names; a missing codeToMsgMap entry throws
                        // IllegalStateException.
                        obj=Serializer.gson.fromJson<BasePageRsp<FeelBackListRsp>>(
                                Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>>() {}.type),
                                object : TypeToken<BasePageRsp<FeelBackListRsp>>() {}.type
                        )
                    }
                }
                404->{
                    // Example: a 404 becomes code -3 with BaseRspCode.NotFound and the message
                    // stored under -3.
                    this.responseCode.element= -3
                    obj=Serializer.gson.fromJson<BasePageRsp<FeelBackListRsp>>(
                        Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<BasePageRsp<FeelBackListRsp>>() {}.type
                    )
                }
                502->{
                    // A 502 becomes code -2 with the message stored under -2.
                    this.responseCode.element= -2
                    obj=Serializer.gson.fromJson<BasePageRsp<FeelBackListRsp>>(
                        Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<BasePageRsp<FeelBackListRsp>>() {}.type
                    )
                }
                else->{
                    // Any other status, such as 500, becomes -5, and the body is cleared, so the
                    // logger receives an empty string.
                    this.responseCode.element= -5
                    this.responseBody.element=""
                    obj=Serializer.gson.fromJson<BasePageRsp<FeelBackListRsp>>(
                        Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<BasePageRsp<FeelBackListRsp>>() {}.type
                    )
                }
            }
            // Nothing could be parsed: fall back to a generic error response, keeping the response code
            if (obj==null)
            {
                // Gson returns null for empty input, which is how a 200 with an empty body reaches
                // this branch.
                obj=Serializer.gson.fromJson<BasePageRsp<FeelBackListRsp>>(
                    Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null),
                        object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BasePageRsp<FeelBackListRsp>>() {}.type
                )
            }

            // Values are copied into locals before posting so the main-thread block uses this
            // response; obj!! cannot fail after the fallback above.
            val code=this.responseCode.element
            val body=this.responseBody.element
            val result=obj!!
            // OkHttp calls onResponse off the main thread, so logging and the caller's callback
            // are posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                client.eventLogInterceptor.invoke(url, code, body, result)
                callBack.invoke(result)
            }
        }
        else
        {
            // A null Response is reported as -6 with SystemError and an empty body.
            val obj=Serializer.gson.fromJson<BasePageRsp<FeelBackListRsp>>(
                Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>>() {}.type),
                object : TypeToken<BasePageRsp<FeelBackListRsp>>() {}.type
            )
            Handler(Looper.getMainLooper()).post {
                client.eventLogInterceptor.invoke(url, -6, "", obj)
                callBack.invoke(obj)
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Both timeout types map to -7; every other failure, including a null exception, maps to
        // -8.
        this.responseCode.element = when(e as Any?) {
            is TimeoutException,is SocketTimeoutException -> -7
            else -> -8
        }
        var obj: BasePageRsp<FeelBackListRsp>?=null
        when (this.responseCode.element)
        {
            -7->{
                obj=Serializer.gson.fromJson<BasePageRsp<FeelBackListRsp>>(
                    Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null),
                        object : TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<BasePageRsp<FeelBackListRsp>>() {}.type
                )
            }
            else->{
                obj=Serializer.gson.fromJson<BasePageRsp<FeelBackListRsp>>(
                    Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null),
                        object : TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<BasePageRsp<FeelBackListRsp>>() {}.type
                )
            }
        }

        e?.printStackTrace()
        // requestErrorInterceptor runs right away on the OkHttp thread, before the main-thread
        // post; a null second pair value becomes an empty string.
        ApiConfig.instance.requestErrorInterceptor.invoke(this.url, this.pair.first as String, this.pair.second?:"", e?:throw NullPointerException())
        val code=this.responseCode.element
        val result=obj
        // Failure logs always pass an empty body, since no response was read.
        Handler(Looper.getMainLooper()).post {
            this.client.eventLogInterceptor.invoke(this.url, code, "", result)
            this.callBack.invoke(result)
        }
    }
}
