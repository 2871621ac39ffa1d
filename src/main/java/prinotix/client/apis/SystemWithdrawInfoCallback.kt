/*
 * Turns the result of the system withdraw info request into a BaseRsp and hands it to the main
 * thread. onResponse maps the HTTP status to an internal code and writes the code and body into
 * the caller's Ref holders. It then posts a success or system-error runnable. onFailure separates
 * timeouts from other I/O errors, reports the error to the request error interceptor, and posts a
 * failure runnable.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetSystemWithdrawInfoRsp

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
 * responseCode and responseBody are shared holders that this callback overwrites, so whoever
 * created the request can read the final code and text afterwards. pair supplies two strings to
 * the request error interceptor, and a null second value becomes an empty string.
 */
class SystemWithdrawInfoCallback(
    val apiClient: ApiClient,
    val responseCode:Ref.IntRef,
    val responseBody: Ref.ObjectRef<String>,
    val url: String,
    val callBack:(baseRsp: Any?) -> Unit,
    val pair: Pair<String, String?>
    ) : Callback {

        // Negative response codes are client-side error codes whose messages come from ApiClient.codeToMsgMap
        override fun onResponse(call: Call?, response: Response?) {
            var baseRsp: Any? = null
            if(response != null){
                responseCode.element = response.code()
                responseBody.element = response.body()?.string()!!
                when(responseCode.element) {
                    200 -> {
                        try {           
                            if(ApiConfig.instance.isEncrypt) {
                                // Decryption runs only for a 200 and only when the global config
                                // turns encryption on.
                                responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                            }             
                            // Any exception from decrypting or parsing goes to the catch, which
                            // replaces the 200 with -4.
                            baseRsp = Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp?>>(responseBody.element, object: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp?>>(){}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            responseCode.element = -4
                            // Each synthetic reply is built as an untyped BaseRsp, serialized, and
                            // parsed back with the typed token, so callers get the same shape as a
                            // real reply. If codeToMsgMap has no entry for the code, error throws
                            // IllegalStateException.
                            baseRsp = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp<Any?>(code = BaseRspCode.ResolveResponseContentError.value, message = ApiClient.codeToMsgMap[responseCode.element] ?: error("")), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>(){}.type)
                        }
                    }
                    404 -> {
                        // From here on the caller sees -3, not 404, and the body read above is
                        // kept.
                        responseCode.element = -3           
                        baseRsp = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp<Any?>(code = BaseRspCode.NotFound.value, message = ApiClient.codeToMsgMap[responseCode.element] ?: error("")), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp?>>(){}.type)
                    }
                    502 -> {
                        responseCode.element = -2           
                        baseRsp = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp<Any?>(code = BaseRspCode.NotFound.value, message = ApiClient.codeToMsgMap[responseCode.element] ?: error("")), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp?>>(){}.type)
                    }
                    else -> {
                        // Any other status, for example 500, becomes -5, and the body is cleared
                        // so the runnable gets an empty string.
                        responseCode.element = -5
                        responseBody.element = ""
                        baseRsp = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp<Any?>(code = BaseRspCode.ResolveResponseContentError.value, message = ApiClient.codeToMsgMap[responseCode.element] ?: error("")), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp?>>(){}.type)
                    }
                }
                // Reached after a 200 whose body parses to null, such as an empty body, which Gson
                // parses to null. responseCode stays 200 while the message comes from code -9.
                if(baseRsp == null) {
                    baseRsp = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp<Any?>(code = BaseRspCode.ResolveResponseContentError.value, message = ApiClient.codeToMsgMap[-9] ?: error("")), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp?>>(){}.type)
                }
            }else{
            // With no response, -6 goes only to the runnable, and both Ref holders keep whatever
            // they held before.
            baseRsp = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp<Any?>(code = BaseRspCode.SystemError.value, message = ApiClient.codeToMsgMap[-6] ?: error("")), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp?>>(){}.type)
            // The return keeps this path from also posting the success runnable below.
            Handler(Looper.getMainLooper()).post(SystemWithdrawInfoSystemErrorRunnable(url, -6, "", baseRsp, callBack))
            return
            }
            // Posting to the main looper makes callBack run on the UI thread rather than on the
            // OkHttp thread.
            Handler(Looper.getMainLooper()).post(SystemWithdrawInfoSuccessRunnable(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
        }

        override fun onFailure(call: Call?, e: IOException?) {
            var baseRsp: Any? = null
            // Timeouts give -7 with the Timeout code, and every other IOException gives -8 with
            // SystemError.
            if(e is TimeoutException || e is SocketTimeoutException) {
                responseCode.element = -7
                baseRsp = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp<Any?>(code = BaseRspCode.Timeout.value, message = ApiClient.codeToMsgMap[responseCode.element] ?: error("")), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp?>>(){}.type)
            } else {
                responseCode.element = -8
                baseRsp = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp<Any?>(code = BaseRspCode.SystemError.value, message = ApiClient.codeToMsgMap[responseCode.element] ?: error("")), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp?>>(){}.type)
            }
            e?.printStackTrace()
            // The interceptor runs on the OkHttp thread, before the failure runnable is posted.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second ?: "", e!!)
            Handler(Looper.getMainLooper()).post(SystemWithdrawInfoFailureRunnable(url, responseCode.element, "", baseRsp, callBack))
        }
    }
