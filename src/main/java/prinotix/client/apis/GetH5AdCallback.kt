/*
 * Turns the outcome of an asynchronous OkHttp request into a BaseRsp and hands it to callBack on
 * the Android main thread. onResponse reads the status and body into the shared responseCode and
 * responseBody refs, decrypts and parses the body on 200, and builds a fixed error response for
 * any other status. onFailure does the same for I/O failures and also reports them to ApiConfig's
 * requestErrorInterceptor. Every error response is built by serializing a BaseRsp and parsing it
 * back with a type token, with its message looked up in ApiClient.codeToMsgMap by a negative local
 * code.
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

import java.io.IOException
import java.net.SocketTimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are refs owned by the caller, so the final status and raw body
 * written here can still be read after the callback finishes.
 */
class GetH5AdCallback(
    val client: ApiClient,
    val responseCode: Ref.IntRef,
    val responseBody: Ref.ObjectRef<String?>,
    val url: String,
    val callBack: (rsp: BaseRsp<*>) -> Unit,
    val pair: Pair<Any?, String?>
): Callback {
    /**
     * Runs on OkHttp's background thread, so callBack is never called directly here, only through
     * a Runnable posted to the main looper.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body stream can be read only once, so its text is kept in responseBody and
            // reused for decryption, parsing and the Runnable.
            responseBody.element = response.body()?.string()!!
            // Each non-200 branch swaps the HTTP status for a local code; for example, a 404
            // stores -3 and takes its message from codeToMsgMap[-3].
            var rsp: BaseRsp<*>? = when (responseCode.element) {
                200 -> {
                    try {
                        //解密
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption happens before parsing and overwrites responseBody, so
                            // the Runnable receives the decrypted text.
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "YOUR_DES_KEY")
                        }
                        Serializer.gson.fromJson(
                            responseBody.element!!,
                            SuccessBodyType().getType()
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // Any decryption or parse failure is reported as -4, while responseBody
                        // keeps whatever text it held when the failure happened.
                        responseCode.element = -4
                        // Serializing and then parsing back with a second type token makes the
                        // constructed BaseRsp come out typed the same way as a parsed server
                        // response.
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                            false, "", "", null),
                            Code4ToJsonType().getType()),
                            Code4FromJsonType().getType())
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                        false, "", "", null),
                        Code3ToJsonType().getType()),
                        Code3FromJsonType().getType())
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                        false, "", "", null),
                        Code2ToJsonType().getType()),
                        Code2FromJsonType().getType())
                }
                else -> {
                    responseCode.element = -5
                    // For unexpected statuses the body is cleared, so the Runnable gets an empty
                    // string and not the server's text.
                    responseBody.element = ""
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                        false, "", "", null),
                        Code5ToJsonType().getType()),
                        Code5FromJsonType().getType())
                }
            }
            // Nothing could be parsed: report a content error instead
            rsp ?: run {
                rsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                        false, "", "", null),
                        Code9ToJsonType().getType()),
                    Code9FromJsonType().getType()
                )
            }
            Handler(Looper.getMainLooper()).post(SuccessRunnable(
                url,
                responseCode.element,
                responseBody.element!!,
                rsp!!,
                callBack))
        } else {
            // Without a Response object there is no status or body, so -6 is reported and an empty
            // body is passed on.
            val rsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    false, "", "", null),
                    Code6ToJsonType().getType()),
                Code6FromJsonType().getType()
            )
            Handler(Looper.getMainLooper()).post(Code6Runnable(
                url,
                -6,
                "",
                rsp,
                callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // A timeout stores -7 and any other I/O error stores -8; both use message lookups like
        // onResponse.
        var rsp = if (e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                false, "", "", null),
                Code7ToJsonType().getType()),
                Code7FromJsonType().getType())
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                false, "", "", null),
                Code8ToJsonType().getType()),
                Code8FromJsonType().getType())
        }
        e?.printStackTrace()
        // Called with the url and both parts of pair; a null pair.second is passed as an empty
        // string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )
        // The body is always empty on failure, and responseCode now holds -7 or -8.
        Handler(Looper.getMainLooper()).post(FailureRunnable(
            url,
            responseCode.element,
            "",
            rsp,
            callBack))
    }
}
