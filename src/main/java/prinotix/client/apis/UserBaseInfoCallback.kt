/*
 * Turns the outcome of an OkHttp call into a typed BaseRsp<UserBaseInfoRsp> and delivers it to a
 * callback on the Android main thread. The caller shares two Ref holders with this class:
 * responseCode receives the HTTP status or a negative internal code, and responseBody receives the
 * raw or decrypted text. onFailure maps transport errors to codes -7 or -8 and reports them to
 * ApiConfig's requestErrorInterceptor. onResponse maps HTTP statuses to a parsed body or an error.
 * Every error payload comes from getErrorResponse, so success and error results reach the callback
 * as one type.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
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
 * url and pair are used only on failure, when they go to the error interceptor; a null second
 * element of pair is sent as an empty string.
 */
class UserBaseInfoCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BaseRsp<UserBaseInfoRsp>) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {
    // Looks up the message for an internal error code; a missing entry is a programming error.
    private fun errorMessage(code: Int): String = checkNotNull(ApiClient.codeToMsgMap[code]) { "" }

    // Builds an untyped error response and converts it to the typed response through Gson.
    private fun getErrorResponse(gson: Gson, code: BaseRspCode, msg: String, type: Type): BaseRsp<UserBaseInfoRsp>? {
        // Only the code and message carry information; the flag is false and the payload is null,
        // so the typed copy has no data.
        val baseReq = BaseRsp<Any>(code.value, msg, false, "", "", null)
        // Serializing through the wildcard type and parsing back with the target type yields
        // BaseRsp<UserBaseInfoRsp> without an unchecked cast.
        val jsonType = UserBaseInfoCallbackType8().type
        val json: String = gson.toJson(baseReq, jsonType)
        return gson.fromJson(json, type)
    }

    /**
     * OkHttp calls this off the main thread, which is why delivery is posted to the main looper
     * below.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: BaseRsp<UserBaseInfoRsp>? = null
        // Both timeout kinds count as a timeout: a socket read timeout sets responseCode to -7 and
        // uses BaseRspCode.Timeout.
        if ((e is TimeoutException) || (e is SocketTimeoutException)) {
            responseCode.element = -7
            baseRsp = getErrorResponse(
                gson = Serializer.gson,
                code = BaseRspCode.Timeout,
                msg = errorMessage(-7),
                type = object : TypeToken<BaseRsp<UserBaseInfoRsp>?>() {}.type
            )
        } else {
            // Any other exception, including a null one, lands here with code -8.
            responseCode.element = -8
            baseRsp = getErrorResponse(
                gson = Serializer.gson,
                code = BaseRspCode.SystemError,
                msg = errorMessage(-8),
                type = object : TypeToken<BaseRsp<UserBaseInfoRsp>?>() {}.type
            )
        }

        e?.printStackTrace()

        // The interceptor receives the url, both pair values and the exception after the stack
        // trace is printed.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second ?: "",
            e!!
        )

        // responseCode is written before this post, so the caller can read it when the callback
        // runs.
        Handler(Looper.getMainLooper()).post(
            Runnable {
                callBack.invoke(baseRsp!!)
            }
        )
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response !== null) {
            // The status is stored first and then replaced by a negative internal code in every
            // non-200 branch and on a parse failure.
            responseCode.element = response.code()
            // The body is read once, before branching, so each branch and the caller see the same
            // text.
            responseBody.element = response.body()?.string()!!
            val baseRsp: BaseRsp<UserBaseInfoRsp>?
            when(responseCode.element) {
                200 -> {
                    baseRsp = try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption overwrites the stored body, so after a successful parse
                            // responseBody holds the decrypted text.
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        // Gson returns null for an empty body, which leads to the fallback below
                        // while responseCode stays 200.
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<UserBaseInfoRsp>?>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        getErrorResponse(
                            gson = Serializer.gson,
                            code = BaseRspCode.ResolveResponseContentError,
                            msg = errorMessage(-4),
                            type = object : TypeToken<BaseRsp<UserBaseInfoRsp>?>() {}.type
                        )
                    }
                }
                // A 404 status becomes -3 with BaseRspCode.NotFound.
                404 -> {
                    responseCode.element = -3
                    baseRsp = getErrorResponse(
                        gson = Serializer.gson,
                        code = BaseRspCode.NotFound,
                        msg = errorMessage(-3),
                        type = object : TypeToken<BaseRsp<UserBaseInfoRsp>?>() {}.type
                    )
                }
                // A 502 status becomes -2 and is also reported as BaseRspCode.NotFound.
                502 -> {
                    responseCode.element = -2
                    baseRsp = getErrorResponse(
                        gson = Serializer.gson,
                        code = BaseRspCode.NotFound,
                        msg = errorMessage(-2),
                        type = object : TypeToken<BaseRsp<UserBaseInfoRsp>?>() {}.type
                    )
                }
                else -> {
                    // Any other status, for example 500, becomes -5, and the stored body is
                    // cleared to an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp = getErrorResponse(
                        gson = Serializer.gson,
                        code = BaseRspCode.ResolveResponseContentError,
                        msg = errorMessage(-5),
                        type = object : TypeToken<BaseRsp<UserBaseInfoRsp>?>() {}.type
                    )
                }
            }
            // A non-null result is posted, and the return skips the fallback.
            baseRsp?.let {
                Handler(Looper.getMainLooper()).post(
                    Runnable {
                        callBack.invoke(
                            it
                        )
                    }
                )
                return
            }
            // This runs only when parsing produced null. It uses the -9 message and leaves
            // responseCode unchanged.
            Handler(Looper.getMainLooper()).post(
                Runnable {
                    callBack.invoke(
                        getErrorResponse(
                            gson = Serializer.gson,
                            code = BaseRspCode.ResolveResponseContentError,
                            msg = errorMessage(-9),
                            type = object : TypeToken<BaseRsp<UserBaseInfoRsp>?>() {}.type
                        )!!
                    )
                }
            )
        } else {
            // A null response uses the -6 message and leaves responseCode and responseBody
            // untouched.
            Handler(Looper.getMainLooper()).post(
                Runnable {
                    callBack.invoke(
                        getErrorResponse(
                            gson = Serializer.gson,
                            code = BaseRspCode.SystemError,
                            msg = errorMessage(-6),
                            type = object : TypeToken<BaseRsp<UserBaseInfoRsp>?>() {}.type
                        )!!
                    )
                }
            )
        }
    }
}
