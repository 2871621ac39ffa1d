/*
 * Handles the outcome of an OkHttp request and turns it into a BaseRsp. It maps the HTTP status or
 * the transport failure to that result, writes a status code into the shared responseCode, and
 * stores the raw or decrypted text in responseBody. It then posts a runnable that carries the
 * result and callBack to the main thread. Every outcome other than a parsed 200 response gets a
 * negative code, and that code looks up its message in ApiClient.codeToMsgMap through errorRsp.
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
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are mutable holders that the creator also holds, so values written
 * here are visible there; pair carries the two strings handed to the error interceptor.
 */
class ReportMd5PostCallback(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String?>,
        private val url: String,
        private val callBack: (Any) -> Unit,
        private val pair: Pair<*, *>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        // A null response is reported as -6 with an empty body, and neither shared holder is
        // written.
        if (response == null) {
            val result = errorRsp(BaseRspCode.SystemError, -6)
            Handler(Looper.getMainLooper()).post(ReportMd5NoResponseRunnable(url, -6, "", result, callBack))
        } else {
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
            // If the chosen branch yields null, for example when Gson returns null for an empty
            // 200 body, the elvis at the end substitutes a -9 error while responseCode stays 200.
            val result = when (responseCode.element) {
                200 -> {

                    try {
                        // Decryption runs before parsing so the holder ends up with plain text; an
                        // exception from either step falls into the catch and becomes -4.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "changeme")
                        }
                        Serializer.gson.fromJson<BaseRsp<Any>>(responseBody.element, object : TypeToken<BaseRsp<Any>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        errorRsp(BaseRspCode.ResolveResponseContentError, -4)
                    }
                }
                // Other statuses are replaced by negative codes: 404 becomes -3 and 502 becomes
                // -2, both with NotFound, and any other status becomes -5 with the body cleared.
                404 -> {
                    responseCode.element = -3
                    errorRsp(BaseRspCode.NotFound, -3)
                }
                502 -> {
                    responseCode.element = -2
                    errorRsp(BaseRspCode.NotFound, -2)
                }
                else -> {
                    responseCode.element = -5
                    responseBody.element = ""
                    errorRsp(BaseRspCode.ResolveResponseContentError, -5)
                }
            } ?: errorRsp(BaseRspCode.ResolveResponseContentError, -9) // nothing could be deserialized

            // Posting to the main looper means the runnable, and through it callBack, runs on the
            // UI thread after both holders are written.
            Handler(Looper.getMainLooper()).post(ReportMd5ResponseRunnable(url, responseCode.element, responseBody.element!!, result!!, callBack))
        }
    }


    override fun onFailure(call: Call?, e: IOException?) {


        // Timeouts map to -7 with Timeout, and every other IOException, including a null e, maps
        // to -8 with SystemError.
        val result =
                when (e) {
                    is TimeoutException,is SocketTimeoutException-> {
                        responseCode.element = -7
                        errorRsp(BaseRspCode.Timeout, -7)
                    }

                    else -> {
                        responseCode.element = -8
                        errorRsp(BaseRspCode.SystemError, -8)
                    }
                }
        e?.run { e.printStackTrace() }
        run {
            val requestErrorInterceptor = ApiConfig.instance.requestErrorInterceptor
            // The interceptor gets url, pair.first cast to String and pair.second, or an empty
            // string when that is null, before the main-thread runnable is posted.
            requestErrorInterceptor.invoke(url, pair.first as String, if (pair.second == null) "" else pair.second!! as String, e!!)
        }
        // Failures always report an empty body with the negative code set above.
        Handler(Looper.getMainLooper()).post(ReportMd5FailureRunnable(url, responseCode.element, "", result, callBack))

    }

    // Builds an error response whose message is looked up by error code in the shared message map.
    private fun errorRsp(code: BaseRspCode, msgCode: Int): BaseRsp<Any>? {
        // A missing message for msgCode makes checkNotNull throw IllegalStateException, so each
        // code used here, from -2 to -9, needs an entry in the map.
        val msg = checkNotNull(ApiClient.codeToMsgMap[msgCode]) { "" }
        val baseReq = BaseRsp<Any>(code.value, msg, false, "", "", null)
        // The response is serialized to JSON and read back with ReportMd5PostCallbackRspType, so
        // the returned object is built by Gson in the same way as a parsed server response.
        val json = Serializer.gson.toJson(baseReq, object : TypeToken<BaseRsp<*>>() {}.type)
        return Serializer.gson.fromJson(json, ReportMd5PostCallbackRspType().type)
    }
}
