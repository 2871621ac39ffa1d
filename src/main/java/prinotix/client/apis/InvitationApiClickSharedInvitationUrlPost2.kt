/*
 * Turns the outcome of one OkHttp call to the shared-invitation click endpoint into a typed
 * response object. On a response, the status and body go into the caller's Ref holders, a 200 is
 * parsed with Gson, and other statuses become error responses with negative client codes. A
 * transport failure becomes a timeout or system error instead. errorRsp builds every error
 * response, and each path ends by posting a runnable to the main looper with the url, code, body,
 * response and callback.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The Ref holders belong to the caller and are changed in place, so the caller can read the final
 * code and body; pair supplies the two strings for the error interceptor, and the second may be
 * null.
 */
class InvitationApiClickSharedInvitationUrlPost2(
    val client: ApiClient,
    val responseCode: Ref.IntRef,
    val responseBody: Ref.ObjectRef<String>,
    val url: String,
    val callBack: Function1<Any?, Unit>,
    val pair: Pair<Any?, Any?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // A body read that throws is handled as a transport failure: onFailure builds and
            // posts the error, and the return keeps this method from posting a second time.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // HTTP status codes are mapped onto the client's own negative result codes
            var rsp: Any? = when (responseCode.element) {
                200 -> try {
                    // the server may send the body DES-encrypted
                    if (ApiConfig.instance.isEncrypt) {
                        // Decryption overwrites the stored body, so Gson and the posted runnable
                        // both get the plaintext.
                        responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                    }
                    Serializer.gson.fromJson<Any>(
                        responseBody.element,
                        InvitationApiClickSharedInvitationUrlPost2Token5().type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Malformed JSON or a decryption error makes a 200 reach the runnable as code
                    // -4.
                    responseCode.element = -4
                    errorRsp(
                        BaseRspCode.ResolveResponseContentError,
                        -4,
                        InvitationApiClickSharedInvitationUrlPost2Token6().type,
                        InvitationApiClickSharedInvitationUrlPost2Token7().type
                    )
                }
                // Only 404 and 502 get their own codes, -3 and -2, and both use
                // BaseRspCode.NotFound.
                404 -> {
                    responseCode.element = -3
                    errorRsp(
                        BaseRspCode.NotFound,
                        -3,
                        InvitationApiClickSharedInvitationUrlPost2Token3().type,
                        InvitationApiClickSharedInvitationUrlPost2Token4().type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    errorRsp(
                        BaseRspCode.NotFound,
                        -2,
                        InvitationApiClickSharedInvitationUrlPost2Token1().type,
                        InvitationApiClickSharedInvitationUrlPost2Token2().type
                    )
                }
                else -> {
                    // Any other status, such as 500, becomes -5 and its body is replaced with an
                    // empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    errorRsp(
                        BaseRspCode.ResolveResponseContentError,
                        -5,
                        InvitationApiClickSharedInvitationUrlPost2Token8().type,
                        InvitationApiClickSharedInvitationUrlPost2Token9().type
                    )
                }
            }
            // Gson returns null without throwing for an empty body, so a 200 can arrive here;
            // responseCode is not updated, so 200 travels with the -9 response.
            if (rsp == null) {
                rsp = errorRsp(
                    BaseRspCode.ResolveResponseContentError,
                    -9,
                    InvitationApiClickSharedInvitationUrlPost2Token10().type,
                    InvitationApiClickSharedInvitationUrlPost2Token11().type
                )
            }
            // The code and body are read when the runnable is built, so later changes to the
            // holders do not reach it.
            Handler(Looper.getMainLooper()).post(
                InvitationApiClickSharedInvitationUrlPost2Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    rsp!!,
                    callBack
                )
            )
        } else {
            val rsp = errorRsp(
                BaseRspCode.SystemError,
                -6,
                InvitationApiClickSharedInvitationUrlPost2Token13().type,
                InvitationApiClickSharedInvitationUrlPost2Token14().type
            )
            Handler(Looper.getMainLooper()).post(
                InvitationApiClickSharedInvitationUrlPost2Runnable15(url, -6, "", rsp, callBack)
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Kotlin rejects an is-check between IOException and the unrelated TimeoutException, so e
        // is widened to Any? first; either timeout type gives -7 and anything else gives -8.
        val rsp: Any?
        if ((e as Any?) !is TimeoutException && e !is SocketTimeoutException) {
            responseCode.element = -8
            rsp = errorRsp(
                BaseRspCode.SystemError,
                -8,
                InvitationApiClickSharedInvitationUrlPost2Token18().type,
                InvitationApiClickSharedInvitationUrlPost2Token19().type
            )
        } else {
            responseCode.element = -7
            rsp = errorRsp(
                BaseRspCode.Timeout,
                -7,
                InvitationApiClickSharedInvitationUrlPost2Token16().type,
                InvitationApiClickSharedInvitationUrlPost2Token17().type
            )
        }
        e?.printStackTrace()
        // A null pair.second reaches the interceptor as an empty string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            if (pair.second == null) "" else pair.second!! as String,
            e!!
        )
        Handler(Looper.getMainLooper()).post(
            InvitationApiClickSharedInvitationUrlPost2Runnable20(url, responseCode.element, "", rsp, callBack)
        )
    }

    // Builds an error response for the given code and round-trips it through Gson into the result type
    private fun errorRsp(code: BaseRspCode, msgCode: Int, rspType: Type, resultType: Type): Any? {
        // A msgCode with no entry in codeToMsgMap throws IllegalStateException instead of
        // returning a response.
        val msg = ApiClient.codeToMsgMap[msgCode] ?: error("")
        val baseRsp = BaseRsp<Any?>(code.value, msg, false, "", "", null)
        // Writing with rspType and reading back with resultType turns the generic BaseRsp into the
        // type named by resultType.
        val json = Serializer.gson.toJson(baseRsp, rspType)
        return Serializer.gson.fromJson<Any>(json, resultType)
    }
}
