/*
 * Sends a request to the configured host and returns a T, turning HTTP errors, parse errors and
 * call exceptions into BaseRsp-shaped results. The request object is serialized, passed through
 * getSignOrEncrypt and shown to requestBodyInterceptor, then the call is executed. A 200 body is
 * decrypted if needed and parsed. Every other outcome is built as a BaseRsp, serialized and parsed
 * back as T. The local httpStatusCode is replaced by a negative code that selects the message from
 * codeToMsgMap, and a missing message throws IllegalStateException.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

// Negative codes are the keys of the error messages in ApiClient.codeToMsgMap
internal suspend inline fun <reified T> ApiClient.invokeApiRequest(path: String, baseReqest: Any?): T {
    // The path is appended to apiHost exactly as given, so any separating slash must come from one
    // of the two strings.
    val completeUrl = ApiConfig.instance.apiHost + path

    // A request is still attempted offline when DiskCacheInterceptor.enable is true. Only when
    // both checks are false is the -1 result returned.
    return (if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable){
        var httpStatusCode = 0
        var resultStr = ""
        var resultData: T? = null

        // The body is serialized against Any, so Gson uses the runtime class of baseReqest. The
        // pair's first element is what is sent. Its nullable second element goes only to the
        // interceptors, as an empty string when null.
        val bodyJson = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<Any>() {}.type))
        ApiConfig.instance.requestBodyInterceptor.invoke(completeUrl, bodyJson.first, bodyJson.second?: "")
        // runCatching covers only building and executing the call. Exceptions thrown inside
        // onSuccess or onFailure, such as the IllegalStateException from a missing message,
        // propagate to the caller.
        runCatching { getCall(completeUrl, bodyJson.first).execute() }
            .onSuccess {
                httpStatusCode = it.code()
                resultStr = it.body()?.string()!!
                resultData = when (httpStatusCode){
                    200 -> {
                        try {
                            // Decryption sits inside the same try as parsing, so a decryption
                            // failure also ends as -4.
                            if (ApiConfig.instance.isEncrypt) resultStr = Utils.decryptDES(resultStr, "DES_KEY_PLACEHOLDER")
                            Serializer.gson.fromJson<T>(resultStr, object : TypeToken<T>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // The code is set before the lookup below so that the -4 message is
                            // picked. A 200 whose body cannot be parsed therefore reports -4.
                            httpStatusCode = -4
                            // Error results are built as BaseRsp<Any> and parsed back as T, so T
                            // must be readable by Gson from that JSON shape, for example a BaseRsp
                            // of some payload.
                            Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[httpStatusCode]?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                        }
                    }
                    404 -> {
                        // A 404 maps to -3, a 502 to -2 and any other non-200 status to -5. The
                        // body read above is not parsed in these cases.
                        httpStatusCode = -3
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[httpStatusCode]?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                    }
                    502 -> {
                        httpStatusCode = -2
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[httpStatusCode]?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                    }
                    else -> {
                        httpStatusCode = -5
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[httpStatusCode]?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                    }
                }
            }.onFailure {
                // The error interceptor is called before the failure is mapped. It receives a new
                // Exception that carries only the original message.
                ApiConfig.instance.requestErrorInterceptor.invoke(completeUrl, bodyJson.first, bodyJson.second?: "", Exception(it.message))
                // Timeouts map to -7 with BaseRspCode.Timeout. Every other throwable maps to -8
                // with SystemError.
                if (it is TimeoutException || it is SocketTimeoutException) {
                    httpStatusCode = -7
                    resultData = Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[httpStatusCode]?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                }else{
                    httpStatusCode = -8
                    resultData = Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[httpStatusCode]?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                }
            }

        // This covers a null result, for example a 200 body that is empty or the JSON literal
        // null, which Gson parses to null. It uses message key -6.
        resultData ?: run {
            val errorStr = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type)
            Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T>() {}.type)
        }
    }else{
        // No request is sent and no interceptor is called on this path.
        val httpStatusCode = -1
        val resultStr = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[httpStatusCode]?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type)
        val resultData = Serializer.gson.fromJson<T>(resultStr, object : TypeToken<T>() {}.type)

        resultData
    })
    }
