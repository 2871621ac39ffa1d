/*
 * Turns an OkHttp result into a parsed object and posts it to the main thread for callBack.
 * onResponse and onFailure write the outcome into the caller's shared responseCode and
 * responseBody refs, and replace every HTTP status other than 200 with a negative local code. Each
 * error case builds a BaseRsp whose message comes from ApiClient.codeToMsgMap under that code,
 * then passes it through Gson to JSON and back.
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

/*
 * OkHttp callback that turns the HTTP result into a response object and
 * hands it to the callback on the main thread.
 */
class ResponseCallback6(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<String, String?>,
) : Callback {
    /**
     * Runs on an OkHttp thread, so results reach callBack only through the main-looper post at the
     * end. For example, a 404 sets responseCode to -3, builds a NotFound BaseRsp with the message
     * stored for -3, and posts it through ResultRunnable.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var data: Any? = null
        response?.let { it ->
            responseCode.element = it.code()
            // OkHttp's string() reads and closes the body, so it is read once here and later steps
            // use the stored copy.
            responseBody.element = it.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        // When the global config enables encryption, the body is DES-decrypted
                        // before parsing, and responseBody keeps the decrypted text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element, "CHANGEME")
                        }

                        // Parsed against TypeToken<Any>, so JSON becomes Gson's generic map, list,
                        // string, number or boolean values rather than a typed model.
                        data = Serializer.gson.fromJson(
                            responseBody.element,
                            object : TypeToken<Any>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decryption or parse failure is reported as local code -4 with a
                        // ResolveResponseContentError body, while responseBody keeps whatever text
                        // was last stored.
                        responseCode.element = -4
                        // checkNotNull throws IllegalStateException if codeToMsgMap has no entry
                        // for the code; the same holds for every error body built below.
                        data = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                                    false, "", "", null
                                ), object : TypeToken<Any>() {}.type
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    data = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                                false, "", "", null
                            ), object : TypeToken<Any>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                // 502 becomes local code -2; the outer parse uses TypeToken<Any>, so data here is
                // a Gson map rather than a BaseRsp instance.
                502 -> {
                    responseCode.element = -2
                    data = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<Any>() {}.type
                    )
                }
                else -> {
                    // Any other status becomes -5, and the body is cleared, so the caller receives
                    // an empty string instead of the server's text.
                    responseCode.element = -5
                    responseBody.element = ""
                    data = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                                false, "", "", null
                            ), object : TypeToken<Any>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
            // Fallback with code -9 for when the chosen branch left data null, such as a 200 body
            // that Gson parses to null, so the non-null assertion below holds.
            if (data == null) data = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-9]) { "" },
                        false, "", "", null
                    ), object : TypeToken<Any>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
            // Posted to the main looper so callBack runs on the UI thread; the code and body
            // passed are the values after every rewrite above.
            Handler(Looper.getMainLooper()).post(
                ResultRunnable(
                    url,
                    responseCode.element,
                    responseBody.element,
                    data!!,
                    callBack
                )
            )
        } ?: run {
            // A null response is reported as -6 with a SystemError body, and ErrorRunnable
            // receives that literal code with an empty body; the shared refs are left unchanged on
            // this path.
            data = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                        false, "", "", null
                    ), object : TypeToken<Any>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                ErrorRunnable(
                    url,
                    -6,
                    "",
                    data,
                    callBack
                )
            )
        }
    }

    /**
     * Called by OkHttp for failures with no HTTP status, so only the local codes -7 or -8 come out
     * of here.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var data: Any? = null
        // Both java.util.concurrent.TimeoutException and java.net.SocketTimeoutException count as
        // timeouts (-7); every other exception, including null, takes the -8 SystemError path.
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                data = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                            false, "", "", null
                        ), object : TypeToken<Any>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                data = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                            false, "", "", null
                        ), object : TypeToken<Any>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
        }
        if (e != null) {
            e.printStackTrace()
        }
        // The configured error interceptor gets the URL, both values of pair (a null second
        // becomes an empty string) and the exception, before the failure reaches callBack on the
        // main thread with an empty body.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second ?: "", e!!)
        Handler(Looper.getMainLooper()).post(FailureRunnable(url, responseCode.element, "", data, callBack))
    }
}
