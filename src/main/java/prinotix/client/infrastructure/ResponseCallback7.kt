/*
 * Turns the outcome of an OkHttp call into one result object and hands it to the Android main
 * thread. onResponse maps the HTTP status to an internal code in responseCode: 200 keeps it, 404
 * becomes -3, 502 becomes -2 and any other status becomes -5. On 200 it decrypts and parses the
 * body; on the other statuses it builds an error BaseRsp with its message from
 * ApiClient.codeToMsgMap, and a null response gives -6. onFailure uses -7 for timeouts and -8 for
 * other IO errors, calls the configured requestErrorInterceptor, then posts a FailureRunnable. The
 * responseCode and responseBody refs are shared with whoever passed them in, so that code sees the
 * final values.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 处理请求结果，并在主线程回调
 */
class ResponseCallback7(private val apiClient: ApiClient,
                        private val responseCode: Ref.IntRef,
                        private val responseBody: Ref.ObjectRef<String>,
                        private val url: String,
                        private val callBack: (Any?)->Unit, private val pair: Pair<Any?, String?>): Callback {
    /**
     * Runs on OkHttp's callback thread; each path that completes posts exactly one runnable, so
     * callBack is reached only through that runnable.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null)
        {
            // The raw HTTP status is stored first, and the when below may replace it with a
            // negative code, e.g. 404 becomes -3.
            responseCode.element = response.code()
            // An OkHttp body can be read only once, so the text is kept in the shared ref for the
            // steps below and for the caller.
            responseBody.element = response.body()?.string()!!
            var bodyResult : Any? = null
            when (responseCode.element) {
                // Only status 200 keeps the HTTP code in responseCode.
                HttpURLConnection.HTTP_OK -> {
                    try
                    {
                        //如果需要加密，则解密
                        val isEncrypt = ApiConfig.instance.isEncrypt

                        if (isEncrypt)
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        // With TypeToken<Any?>, Gson chooses a map, list, string, number or
                        // boolean according to the shape of the JSON.
                        val bodyResultType = object : TypeToken<Any?>() {}.type
                        bodyResult = Serializer.gson.fromJson<Any?>(responseBody.element, bodyResultType)
                    } catch (ex: Exception)
                    {
                        ex.printStackTrace()
                        // A failure in decryption or parsing becomes code -4 with a
                        // ResolveResponseContentError BaseRsp.
                        responseCode.element = -4
                        val baseRsp = BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""),
                            false, "", "", null)
                        val rspType = object : TypeToken<Any?>() {}.type
                        // The BaseRsp is written to JSON and read back as BaseRsp<*>, so
                        // bodyResult holds a Gson-built object instead of the instance above.
                        val str = Serializer.gson.toJson(baseRsp, rspType)
                        val resultType = object: TypeToken<BaseRsp<*>>(){}.type
                        bodyResult = Serializer.gson.fromJson<BaseRsp<*>>(str, resultType)
                    }
                }
                // 404 maps to -3 with the NotFound code, and the received body text stays in
                // responseBody.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false, "", "", null)
                    val rspType = object: TypeToken<Any?>(){}.type
                    val str = Serializer.gson.toJson(baseRsp, rspType)
                    val resultType = object : TypeToken<BaseRsp<*>>(){}.type
                    bodyResult = Serializer.gson.fromJson<BaseRsp<*>>(str, resultType)
                }
                // 502 maps to -2; it uses the NotFound rsp code but takes its message from entry
                // -2.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""),
                        false, "", "", null)
                    val rspType = object: TypeToken<Any?>(){}.type
                    val str = Serializer.gson.toJson(baseRsp, rspType)
                    val resultType = object : TypeToken<BaseRsp<*>>(){}.type
                    bodyResult = Serializer.gson.fromJson<BaseRsp<*>>(str, resultType)
                }
                else -> {
                    // Any other status maps to -5 and clears the body text.
                    responseCode.element = -5
                    responseBody.element = ""
                    val baseRsp = BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""),
                        false, "", "", null)
                    val rspType = object: TypeToken<Any?>(){}.type
                    val str = Serializer.gson.toJson(baseRsp, rspType)
                    // Because this is read back as Any? and not BaseRsp<*>, bodyResult is a
                    // generic Gson map on this path.
                    val resultType = object : TypeToken<Any?>() {}.type
                    bodyResult = Serializer.gson.fromJson<Any?>(str, resultType)
                }
            }

            // Reached when a 200 body parses to null, e.g. Gson returns null for empty input; the
            // fallback uses message -9 and is also read back as a generic map.
            if (bodyResult == null)
            {
                val result = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: error(""),
                    false, "", "", null)
                val rspType = object: TypeToken<BaseRsp<Unit>>(){}.type
                val str = Serializer.gson.toJson(result, rspType)
                val resultType = object: TypeToken<Any?>(){}.type
                bodyResult = Serializer.gson.fromJson<Any?>(str, resultType)
            }

            // SuccessRunnable receives the final code, the body text and the result for every
            // status that completes, including the mapped error codes.
            Handler(Looper.getMainLooper()).post(
                SuccessRunnable(
                    (url),
                    (responseCode.element),
                    responseBody.element,
                    bodyResult ?: throw NullPointerException(),
                    callBack))
        } else
        {
            // A null response gives code -6 with a SystemError rsp, and the responseCode and
            // responseBody refs are not written on this path.
            val result = BaseRsp<Unit>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""),
                false, "", "", null)
            val rspType = object: TypeToken<BaseRsp<Unit>>(){}.type
            val str = Serializer.gson.toJson(result, rspType)
            val resultType = object: TypeToken<Any?>(){}.type
            val errorResult = Serializer.gson.fromJson<Any?>(str, resultType)
            Handler(Looper.getMainLooper()).post(
                SystemErrorRunnable(
                    url,
                    -6,
                    "",
                    errorResult,
                    callBack))
        }
    }

    /**
     * Called by OkHttp for transport errors. It sets responseCode, builds a BaseRsp<*> body,
     * notifies the interceptor and posts the failure.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var body: Any? = null
        // Both timeout exception types map to -7 with the Timeout rsp code.
        if (e is TimeoutException || e is SocketTimeoutException)
        {
            responseCode.element = -7
            val result = BaseRsp<Any>(BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[-7] ?: error(""),
                false, "", "", null)
            val rspType = object: TypeToken<Any?>(){}.type
            val str = Serializer.gson.toJson(result, rspType)
            val resultType = object: TypeToken<BaseRsp<*>>(){}.type
            body = Serializer.gson.fromJson<BaseRsp<*>>(str, resultType)
        } else
        {
            // Every other IO error, and also a null e, maps to -8 with the SystemError code.
            responseCode.element = -8
            val result = BaseRsp<Any>(BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-8] ?: error(""),
                false, "", "", null)
            val rspType = object: TypeToken<Any?>(){}.type
            val str = Serializer.gson.toJson(result, rspType)
            val resultType = object: TypeToken<BaseRsp<*>>(){}.type
            body = Serializer.gson.fromJson<BaseRsp<*>>(str, resultType)
        }

        e?.printStackTrace()

        // The interceptor runs on the OkHttp thread before the post. pair.first is cast to String,
        // and a null pair.second is passed as an empty string.
        val interceptor = ApiConfig.instance.requestErrorInterceptor
        interceptor.invoke(url, pair.first as String, pair.second ?: "", e ?: throw  NullPointerException())
        // FailureRunnable gets empty body text, while the response path passes the received text.
        Handler(Looper.getMainLooper()).post(
            FailureRunnable(
                url,
                responseCode.element, "", body, callBack
            ))
    }
}
