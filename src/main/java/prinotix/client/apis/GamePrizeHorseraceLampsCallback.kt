/*
 * Handles the server's reply to the prize horserace lamps request and turns every outcome into a
 * BaseRsp<GetPrizeHorseraceLampsRsp> that is delivered on the Android main thread. onResponse
 * reads the body. On HTTP 200 it may DES-decrypt the body and then parses it; for any other status
 * it builds a failed BaseRsp. onFailure does the same for I/O errors and also reports them to
 * ApiConfig's requestErrorInterceptor. Both paths record a local negative status and then post a
 * GamePrizeHorseraceLampsCallbackResult carrying url, code, body, parsed object and callBack to
 * the main looper.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The two Ref holders are shared with whoever builds this callback, so the status and body written
 * here can still be read outside it. pair.first must be a String and pair.second a String or null,
 * because onFailure casts them.
 */
class GamePrizeHorseraceLampsCallback (
        private val client: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String?>,
        private val url: String,
        private val callBack: ((Any?) -> kotlin.Unit),
        private val pair: Pair<Any?, Any?>): Callback {
    /**
     * OkHttp calls this on its own worker thread, so nothing here touches the UI; the last step
     * hands the result to the main looper.
     */
    override fun onResponse(call: Call?, response: Response?) {
    // A null response is treated as a system error and goes to the else branch with code -6.
    if(response!=null) {
        responseCode.element = response.code()
        // The body can be read only once and must be non-null, or !! throws; the raw text is kept
        // in the ref so it can be passed on with the result.
        responseBody.element = response.body()!!.string()
        val objs =
                when(responseCode.element) {
                    // Only status 200 parses server content; the other branches map the HTTP
                    // status to a local negative code and an empty failure response.
                    200 ->
                        try {
                            // When encryption is enabled, the ref is overwritten with the
                            // plaintext before parsing, so the result carries the decrypted body.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBody.element =
                                        Utils.decryptDES(
                                                responseBody.element!!,
                                                "DES_KEY_PLACEHOLDER"
                                        )
                            }
                            // Gson returns null for an empty body or a literal null body; that
                            // null is caught when posting and replaced by the -9 fallback.
                            Serializer.gson.fromJson(
                                    responseBody.element.toString(),
                                    object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type,
                            ) as Any?
                        } catch (e: java.lang.Exception) {
                            // Any decryption or parse exception ends up here: the code becomes -4,
                            // and the body ref keeps whatever text it held when the failure
                            // happened.
                            e.printStackTrace()
                            responseCode.element =
                                    -4
                            // Each failure object is built as BaseRsp<Any>, written to JSON and
                            // parsed back with the target TypeToken, so every branch yields an
                            // object read through the same type. The msg comes from codeToMsgMap,
                            // and error throws IllegalStateException if the code has no entry.
                            Serializer.gson.fromJson(
                                    Serializer.gson.toJson(
                                            BaseRsp<Any> (
                                                    code = BaseRspCode.ResolveResponseContentError.value,
                                                    msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                                    success = false,
                                                    dialogMsg = "",
                                                    ip = "",
                                                    data = null,
                                            ),
                                            object: TypeToken<BaseRsp<Any?>>(){}.type,
                                    ),
                                    object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type,
                            ) as Any?
                        }
                    // Example: a 404 sets the code to -3, uses codeToMsgMap[-3] for msg, and keeps
                    // the server's body text in the ref.
                    404 -> {
                        responseCode.element =
                                -3
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp<Any> (
                                                code = BaseRspCode.NotFound.value,
                                                msg = ApiClient.codeToMsgMap[-3] ?: error(""),
                                                success = false,
                                                dialogMsg = "",
                                                ip = "",
                                                data = null,
                                        ),
                                        object: TypeToken<BaseRsp<Any?>>(){}.type,
                                ),
                                object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type,
                        ) as Any?
                    }
                    // A 502 maps to local code -2 and its message entry; the body ref is left as
                    // it was received.
                    502 -> {
                        responseCode.element =
                                -2
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp<Any> (
                                                code = BaseRspCode.NotFound.value,
                                                msg = ApiClient.codeToMsgMap[-2] ?: error(""),
                                                success = false,
                                                dialogMsg = "",
                                                ip = "",
                                                data = null,
                                        ),
                                        object: TypeToken<BaseRsp<Any?>>(){}.type,
                                ),
                                object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type,
                        ) as Any?
                    }
                    else -> {
                        // Any other status, for example 500, becomes -5, and the body is cleared
                        // so the result carries an empty string instead of the server text.
                        responseCode.element =
                                -5
                        responseBody.element =
                                ""
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp<Any> (
                                                code = BaseRspCode.ResolveResponseContentError.value,
                                                msg = ApiClient.codeToMsgMap[-5] ?: error(""),
                                                success = false,
                                                dialogMsg = "",
                                                ip = "",
                                                data = null,
                                        ),
                                        object: TypeToken<BaseRsp<Any?>>(){}.type,
                                ),
                                object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type,
                        ) as Any?
                    }
                }
        // Posting through a main-looper Handler makes the result run on the UI thread. If parsing
        // gave null, a failure built with the -9 message is substituted, while the code stays
        // whatever the branch set, for example 200.
        Handler(Looper.getMainLooper()).post(GamePrizeHorseraceLampsCallbackResult(
                url,
                responseCode.element,
                responseBody.element.toString(),
                objs ?: Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp<Any> (
                                        code = BaseRspCode.ResolveResponseContentError.value,
                                        msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                                        success = false,
                                        dialogMsg = "",
                                        ip = "",
                                        data = null,
                                ),
                                object: TypeToken<BaseRsp<Any?>>(){}.type,
                        ),
                        object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type
                ) as Any,
                callBack,
        ))
    } else {
        // With no response object the body is empty and -6 is passed directly; the responseCode
        // ref is not updated on this path.
        Handler(Looper.getMainLooper()).post(GamePrizeHorseraceLampsCallbackResult(
                url,
                -6,
                "",
                Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp<Any> (
                                        code = BaseRspCode.SystemError.value,
                                        msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                                        success = false,
                                        dialogMsg = "",
                                        ip = "",
                                        data = null,
                                ),
                                object: TypeToken<BaseRsp<Any?>>(){}.type,
                        ),
                        object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type
                ) as Any,
                callBack,
        ))
    }
    }

    /**
     * Network-level failures never reach onResponse. Here timeouts and other I/O errors become
     * failure responses and are reported to the interceptor before the result is posted.
     */
    override fun onFailure(call: Call?, e: IOException?){
        // Both timeout exception types map to -7 with the Timeout code; every other exception maps
        // to -8 with SystemError.
        val objs =
            if (e is TimeoutException || e is SocketTimeoutException) {
                responseCode.element =
                        -7
                Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp<Any> (
                                        code = BaseRspCode.Timeout.value,
                                        msg = ApiClient.codeToMsgMap[-7] ?: error(""),
                                        success = false,
                                        dialogMsg = "",
                                        ip = "",
                                        data = null,
                                ),
                                object: TypeToken<BaseRsp<Any?>>(){}.type,
                        ),
                        object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type,
                ) as Any?
            } else {
                responseCode.element =
                        -8
                Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                BaseRsp<Any> (
                                        code = BaseRspCode.SystemError.value,
                                        msg = ApiClient.codeToMsgMap[-8] ?: error(""),
                                        success = false,
                                        dialogMsg = "",
                                        ip = "",
                                        data = null
                                ),
                                object: TypeToken<BaseRsp<Any?>>(){}.type,
                        ),
                        object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type,
                ) as Any?
        }
        if(e!=null) {
            e.printStackTrace()
        }
        // The interceptor gets url, pair.first and pair.second, with a null second value sent as
        // an empty string. The exception is passed with !!, so onFailure expects a non-null e.
        ApiConfig.instance.requestErrorInterceptor(
                url,
                pair.first as String,
                pair.second.let {if(it==null) "" else it as String},
                e!!
        )
        // The body is always empty on failure; error is reached only if parsing the built failure
        // JSON returned null.
        Handler(Looper.getMainLooper()).post(GamePrizeHorseraceLampsCallbackResult(
                url,
                responseCode.element,
                "",
                objs ?: error("never"),
                callBack,
        ))
    }
}
