/*
 * Turns the outcome of an OkHttp call into a response object and delivers it on the main thread.
 * onResponse reads the body and, when configured, decrypts it. It then keeps a parsable 200 as is
 * and turns every other status into a BaseRsp error carrying a negative client code. onFailure
 * builds the same kind of error for transport failures and also reports them to ApiConfig's
 * requestErrorInterceptor. Each result goes through a CallbackRunnable, where the
 * responseBodyInterceptor decides whether the caller's callback runs.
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
 * responseCode and responseBody are Ref holders owned by the caller. This class overwrites their
 * element with the final client code and the body text. data.second must be a String or null,
 * because onFailure casts it.
 */
class ResponseCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private var callBack: (Any?)->Unit,
    private val data: Pair<Any?, Any?>,
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: Any? = null
        if(response!=null){
            responseCode.element = response.code()
            // string() reads the whole body and closes it, so the body can be read only once. A
            // null body throws here.
            responseBody.element = response.body()!!.string()
            // HTTP status is mapped to the client's negative error codes
            when(responseCode.element){
                200 -> {
                    try {
                        // The body is DES-encrypted when encryption is enabled
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element as String, "KEY_HERE")
                        }
                        // Parsing to Any yields Gson's generic maps and lists. Any decrypt or
                        // parse exception falls through to the catch below.
                        baseRsp = Serializer.gson.fromJson<Any>(responseBody.element as String, object : TypeToken<Any>() {}.type)
                    }
                    catch(e: Exception) {
                        e.printStackTrace()
                        // A 200 that cannot be decrypted or parsed is reported as -4. checkNotNull
                        // throws if codeToMsgMap has no message for -4.
                        responseCode.element = -4
                        // The BaseRsp is serialized and parsed back as Any, so error results take
                        // the same generic form as a parsed server body.
                        baseRsp = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<Any>() {}.type
                        )
                    }
                }
                404 -> {
                    // A 404 becomes -3, and the raw body stays in responseBody.
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<Any>() {}.type)
                }
                502 ->{
                    // A 502 becomes -2, and the raw body is kept here too.
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<Any>() {}.type)
                }
                else -> {
                    // Any other status, such as 500 or 201, becomes -5. The body is cleared, so
                    // the callback sees an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<Any>() {}.type
                    )
                }
            }

            // This branch runs when a 200 body parses to null, for example the JSON text null. The
            // code stays 200, while the message comes from entry -9.
            if(baseRsp==null){
                baseRsp = Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            checkNotNull(ApiClient.codeToMsgMap[-9]) { "" },
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<Any>() {}.type)
            }

            // OkHttp runs this callback on a worker thread, so the result is posted to the main
            // looper. baseRsp cannot be null here because of the fallback above.
            Handler(Looper.getMainLooper()).post(
                CallbackRunnable12(
                    url,
                    responseCode.element,
                    responseBody.element as String,
                    baseRsp!!,
                    callBack
                )
            )
        }
        else{
            // A null response gets code -6 and an empty body. On this path the shared responseCode
            // and responseBody Refs are left unchanged.
            Handler(Looper.getMainLooper()).post(
                CallbackRunnable15(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },false,"","",null), object : TypeToken<BaseRsp<Any>>(){}.type),object : TypeToken<Any>(){}.type),
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp:Any? = null
        // Timeouts map to -7 with BaseRspCode.Timeout. Every other failure maps to -8 with
        // SystemError.
        if(e is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7
            baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value,checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },false,"","",null),object : TypeToken<BaseRsp<Any>>(){}.type),object : TypeToken<Any>(){}.type)
        }
        else{
            responseCode.element = -8
            baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },false,"","",null),object : TypeToken<BaseRsp<Any>>(){}.type),object : TypeToken<Any>(){}.type)
        }
        e?.printStackTrace()
        // The error interceptor receives the URL, data.first, and data.second as a String, or an
        // empty string when it is null. A second value that is not a String throws
        // ClassCastException.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            data.first,
            data.second?.let{
                it as String
            } ?: "",
            e!!
        )
        // The failure result is posted with an empty body string. responseBody itself is not
        // touched on this path.
        Handler(Looper.getMainLooper()).post(CallbackRunnable20(url,responseCode.element,"",baseRsp!!,callBack))

    }

}
