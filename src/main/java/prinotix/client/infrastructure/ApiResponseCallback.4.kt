/*
 * Turns the outcome of an OkHttp call into one uniform result and delivers it on the main thread.
 * onResponse maps the HTTP status to an internal code: 200 is kept, 404 becomes -3, 502 becomes -2
 * and anything else becomes -5. For a 200 it may DES-decrypt the body and then parses it with
 * Gson. onFailure maps timeouts to -7 and other IO errors to -8, and calls the configured error
 * interceptor. Each error path builds a BaseRsp envelope with a message from
 * ApiClient.codeToMsgMap, and the result is posted with the callback as an ApiResponseRunnable.
 */
package prinotix.client.infrastructure

import kotlin.jvm.internal.Ref

/**
 * The Ref holders are mutable cells supplied by the caller, so the caller can see the code and
 * body written here; pair is read only by onFailure.
 */
internal class ApiResponseCallback(private val apiClient: ApiClient,
                                   private val responseCode: Ref.IntRef,
                                   private val responseBody: Ref.ObjectRef<String>,
                                   private val url: String,
                                   private val callBack: ((resp: Any) -> Unit),
                                   private val pair: Pair<Any?, Any?>) : okhttp3.Callback {
    override fun onResponse(call: okhttp3.Call?, response: okhttp3.Response?) {
        //要注意这个方法不是在主线程中执行
        if (response != null) {
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
            var resp: Any?
            when (responseCode.element) {
                200 -> {
                    try {
                        // With isEncrypt on, the body must be DES ciphertext because decryption
                        // runs before parsing, and a decryption failure lands in the same catch as
                        // a parse error.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        // Parsing to Any yields Gson's generic maps, lists and primitives; an
                        // empty body or JSON null gives null, which is handled below.
                        resp = Serializer.gson.fromJson<Any>(responseBody.element, object : com.google.gson.reflect.TypeToken<Any>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decrypt or parse failure turns the 200 into -4, while responseBody
                        // keeps whatever text it held when the exception was thrown.
                        responseCode.element = -4
                        // The BaseRsp is serialized and parsed back as Any so the callback gets
                        // the same generic structure a real body produces; the error("") call
                        // throws if the map has no message for the code.
                        resp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(prinotix.client.models.BaseRsp<Any>(prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,
                                RawReason= "",
                                RawStackTrace = "",
                                RawData = null), object : com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<Any>>() {}.type), object : com.google.gson.reflect.TypeToken<Any>() {}.type)
                    }
                }
                404 -> {
                    // For example, a 404 keeps its raw body in responseBody but reports code -3
                    // with the message stored under key -3.
                    responseCode.element = -3
                    resp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(prinotix.client.models.BaseRsp<Any>(prinotix.client.enums.BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "",
                            "",
                            null), object : com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<Any>>() {}.type), object : com.google.gson.reflect.TypeToken<Any>() {}.type)
                }
                502 -> {
                    responseCode.element = -2
                    resp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(prinotix.client.models.BaseRsp<Any>(prinotix.client.enums.BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "",
                            "",
                            null), object : com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<Any>>() {}.type), object : com.google.gson.reflect.TypeToken<Any>() {}.type)
                }
                else -> {
                    // Any status other than 200, 404 or 502 reports -5 and clears the body.
                    responseCode.element = -5
                    responseBody.element = ""
                    resp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(prinotix.client.models.BaseRsp<Any>(prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            RawReason= "",
                            RawStackTrace = "",
                            RawData = null), object : com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<Any>>() {}.type), object : com.google.gson.reflect.TypeToken<Any>() {}.type)
                }
            }

            // Body parsed to null: report a content error without touching the response code
            if (resp == null) {
                // Only the 200 path can reach here with null, because every other branch builds an
                // envelope; the message uses key -9 while the code stays as set above.
                resp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(prinotix.client.models.BaseRsp<Any>(prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false,
                        RawReason= "",
                        RawStackTrace = "",
                        RawData = null), object : com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<Any>>() {}.type), object : com.google.gson.reflect.TypeToken<Any>() {}.type)
            }
            // resp is non-null at this point, and posting to the main Looper moves delivery off
            // OkHttp's worker thread.
            android.os.Handler(android.os.Looper.getMainLooper()).post(apiClient.ApiResponseRunnable(url, responseCode.element, responseBody.element, resp!!,callBack))
        } else {
            // 创建一个 BaseRsp 对象
            val resp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(prinotix.client.models.BaseRsp<Any>(prinotix.client.enums.BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    RawReason= "",
                    RawStackTrace = "",
                    RawData = null), object : com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<Any>>() {}.type), object : com.google.gson.reflect.TypeToken<Any>() {}.type)
            // A missing response is reported as -6 with an empty body, and neither Ref holder is
            // updated.
            android.os.Handler(android.os.Looper.getMainLooper()).post(apiClient.ApiResponseRunnable(url, -6, "", resp,callBack))
        }
    }
    /**
     * Both timeout types give -7, and any other exception, including a null one, falls to else and
     * gives -8.
     */
    override fun onFailure(call: okhttp3.Call?, e: java.io.IOException?) {
        val resp: Any?
        when (e) {
            is java.util.concurrent.TimeoutException -> {
                responseCode.element = -7
                resp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(prinotix.client.models.BaseRsp<Any>(prinotix.client.enums.BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false,
                        "",
                        "",
                        null), object : com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<Any>>() {}.type), object : com.google.gson.reflect.TypeToken<Any>() {}.type)
            }
            is java.net.SocketTimeoutException -> {
                responseCode.element = -7
                resp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(prinotix.client.models.BaseRsp<Any>(prinotix.client.enums.BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false,
                        "",
                        "",
                        null), object : com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<Any>>() {}.type), object : com.google.gson.reflect.TypeToken<Any>() {}.type)
            }
            else -> {
                responseCode.element = -8
                resp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(prinotix.client.models.BaseRsp<Any>(prinotix.client.enums.BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false,
                        "",
                        "",
                        null), object : com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<Any>>() {}.type), object : com.google.gson.reflect.TypeToken<Any>() {}.type)
            }
        }
        e?.printStackTrace()
        // The interceptor runs on this thread before the result is posted; it gets the second pair
        // value as a String, or "" when that value is null.
        ApiConfig.instance.requestErrorInterceptor.invoke(url,pair.first,if (pair.second == null) "" else pair.second!! as String,e!!)
        android.os.Handler(android.os.Looper.getMainLooper()).post(apiClient.ApiResponseRunnable(url, responseCode.element, "", resp,callBack))
    }
}
