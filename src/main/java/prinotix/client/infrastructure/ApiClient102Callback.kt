/*
 * Turns the outcome of an OkHttp call into one result object and delivers it on the Android main
 * thread. onResponse maps the HTTP status to a response code: 200 is kept, 404 becomes -3, 502
 * becomes -2, any other status becomes -5, and an unreadable 200 body becomes -4. It then builds a
 * result either from the body, decrypted first when encryption is on, or from a local BaseRsp
 * whose message comes from ApiClient.codeToMsgMap. onFailure does the same for I/O errors and also
 * reports them to requestErrorInterceptor. The Ref holders are written in place, so whoever shares
 * them can read the final code and body.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pair.first must be a String and pair.second a String or null, because onFailure casts them
 * before calling the error interceptor.
 */
internal class ApiClient102Callback(

            private val client: ApiClient
        

            

            

            , private val responseCode: Ref.IntRef, 
            private val responseBody: Ref.ObjectRef<String?>, 
            private val url: String, 
            private val callBack: (retval: Any?) -> Unit, 
            private val pair: Pair<*, *>
        ) : Callback {

    /**
     * A null response skips all status handling and posts code -6 with a SystemError BaseRsp and
     * an empty body.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if(response != null) {
            responseCode.element = response.code()
            // string() reads the whole body and can consume it only once, so the text is kept in
            // responseBody for the decrypt and parse steps below.
            responseBody.element = response.body()!!.string()
            // Non-200 statuses are replaced by a locally built BaseRsp with a negative error code
            var baseRsp: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        // The decrypted text replaces responseBody, so the interceptor later sees
                        // plain text rather than the encrypted body.
                        if(ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        }
                        // A body of "null" or an empty body parses to null, which falls through to
                        // the -9 result below while the code stays 200.
                        Serializer.gson.fromJson((responseBody.element as String), ApiClient102TypeToken5.type)
                    } catch (e : Exception) {
                        e.printStackTrace()
                        // The map must hold a message for -4, or error("") throws before any
                        // result is posted; each branch below follows the same rule for its own
                        // code.
                        responseCode.element = -4
                        // The BaseRsp is serialized with the BaseRsp token and parsed back with
                        // the Any? token, so it takes the same parsed form as a success body.
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), ApiClient102TypeToken6.type)
                                , ApiClient102TypeToken7.type)
                    }
                }
                404 -> {
                    // In the 404 case the raw server body stays in responseBody.
                    responseCode.element = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), ApiClient102TypeToken3.type)
                            , ApiClient102TypeToken4.type)
                }
                502 ->  {
                    responseCode.element = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), ApiClient102TypeToken1.type)
                            , ApiClient102TypeToken2.type)
                }
                else ->  {
                    // For example, a 500 or 403 status ends here with code -5.
                    responseCode.element = -5
                    // The server text is dropped, so the interceptor receives an empty body for
                    // these statuses.
                    responseBody.element = ""
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), ApiClient102TypeToken8.type)
                            , ApiClient102TypeToken9.type)
                }
            }
            // This fallback runs only when the 200 branch parsed to null; every other branch
            // already holds a value.
            baseRsp = baseRsp ?: kotlin.run {
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null), ApiClient102TypeToken10.type)
                        , ApiClient102TypeToken11.type)
            }
            // After the fallback, baseRsp is non-null here, so the !! cannot fail.
            Handler(Looper.getMainLooper()).post(ApiClient102Runnable12(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
        } else
            Handler(Looper.getMainLooper()).post(ApiClient102Runnable15(url, -6, "", Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), ApiClient102TypeToken13.type)
                    , ApiClient102TypeToken14.type), callBack))
    }
    
    /**
     * Handles transport failures, where no HTTP status exists; the code is -7 for timeouts and -8
     * for any other IOException.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: Any? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), ApiClient102TypeToken16.type)
                        , ApiClient102TypeToken17.type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), ApiClient102TypeToken18.type)
                        , ApiClient102TypeToken19.type)
            }
        }
        // e is declared nullable, but the next line uses e!!, so a null exception throws before
        // anything is posted.
        e?.printStackTrace()
        // A null pair.second is passed as "".
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, (pair.second as String?) ?: "", e!!)
        // Failures always post an empty body with the negative code set above.
        Handler(Looper.getMainLooper()).post(ApiClient102Runnable20(url, responseCode.element, "", baseRsp, callBack))
    }
}
