/*
 * Sends a JSON request to the configured API host and turns the outcome into a BaseRsp of a
 * FeelBack list. On HTTP 200 that is the server's decoded reply; otherwise it is a failure
 * response built locally. Control runs through an offline check, request signing or encryption,
 * the request interceptor and a synchronous call, then maps the status or the exception. Each
 * failure picks a local code from -1 to -8, and its message comes from ApiClient.codeToMsgMap.
 * Local failure objects are round-tripped through Serializer.gson, so they arrive as the same
 * generic type a parsed reply has.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection.HTTP_BAD_GATEWAY
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_OK
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Declared as returning Any?, but every branch yields a BaseRsp<List<FeelBack>>?. The path is
 * appended to apiHost as plain text, so the two must join with exactly one slash between them.
 */
suspend fun feelBackListPost(apiClient: ApiClient, path: String, baseReqest: Any?) : Any? {

    val url = ApiConfig.instance.apiHost + path

    return when {
        // Short-circuits only when the network check reports offline and the disk cache
        // interceptor is disabled; with the cache enabled, the request is attempted even offline.
        // A missing -1 entry in codeToMsgMap makes error("") throw IllegalStateException here, and
        // the same holds for each code looked up below.
        !ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable -> {
            val baseRsp =  BaseRsp<List<FeelBack>>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false, "", "", null
            )
            // Serializes the wrapper with the wildcard BaseRsp type, then parses it back with the
            // full List<FeelBack> type to get a fresh Gson-built instance; every local failure
            // below repeats this round trip.
            val baseRspStr = Serializer.gson.toJson(baseRsp,object : TypeToken<BaseRsp<*>> (){}.type)
            Serializer.gson.fromJson<BaseRsp<List<FeelBack>>?>(baseRspStr, object : TypeToken<BaseRsp<List<FeelBack>>> (){}.type)
        }
        else -> {
            // HTTP status of the call; the error paths overwrite it with their local error code
            var responseCode = 0
            var responseStr: String? = null
            // The request is serialized as Any, so a null baseReqest becomes the JSON text null.
            val content = Serializer.gson.toJson(baseReqest,object : TypeToken<Any> (){}.type)
            // The pair's first value is the body that is actually sent; the second goes only to
            // the interceptors, as an empty string when it is null.
            val signOrEncrypt = apiClient.getSignOrEncrypt(content)
            ApiConfig.instance.requestBodyInterceptor.invoke(url,signOrEncrypt.first,signOrEncrypt.second ?: "")
            // Exceptions from building or executing the call land in getOrElse. A null from any
            // branch, such as Gson parsing an empty 200 body to null, falls through to the
            // trailing ?:, which reports SystemError with the -6 message.
            kotlin.runCatching {
                apiClient.getCall(url,signOrEncrypt.first).execute()
            }.map { response ->
                responseCode = response.code()
                // The whole body is read into a string before the status is examined, so error
                // statuses read it too.
                responseStr = response.body()?.string()!!
                // Status mapping: 200 is decoded, 502 gives -2, 404 gives -3, and any other
                // status, for example 500, gives -5. The three failure branches all carry
                // BaseRspCode.NotFound and differ only in their message.
                when (responseCode) {
                    HTTP_OK -> {
                        try {
                            // Decryption runs before parsing and only when ApiConfig enables
                            // encryption, so Gson always receives the decrypted text in that mode.
                            if (ApiConfig.instance.isEncrypt){
                                responseStr = Utils.decryptDES(responseStr!!,"YOUR_DES_KEY")
                            }
                            Serializer.gson.fromJson<BaseRsp<List<FeelBack>>?>(responseStr, object : TypeToken<BaseRsp<List<FeelBack>>>() {}.type)
                        } catch (e : Exception) {
                            e.printStackTrace()
                            // Any exception from decrypting or parsing, such as malformed JSON in
                            // a 200 reply, is reported as ResolveResponseContentError with the -4
                            // message.
                            responseCode = -4
                            Serializer.gson.fromJson<BaseRsp<List<FeelBack>>?>(Serializer.gson.toJson(
                                BaseRsp<List<FeelBack>>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null), object : TypeToken<BaseRsp<*>> (){}.type), object :
                                TypeToken<BaseRsp<List<FeelBack>>>() {}.type)
                        }
                    }
                    HTTP_BAD_GATEWAY ->  {
                        responseCode = -2
                        Serializer.gson.fromJson<BaseRsp<List<FeelBack>>?>(Serializer.gson.toJson(
                            BaseRsp<List<FeelBack>>(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null), object : TypeToken<BaseRsp<*>> (){}.type),
                            object : TypeToken<BaseRsp<List<FeelBack>>>() {}.type)
                    }
                    HTTP_NOT_FOUND ->  {
                        responseCode = -3
                        Serializer.gson.fromJson<BaseRsp<List<FeelBack>>?>(Serializer.gson.toJson(
                            BaseRsp<List<FeelBack>>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null), object : TypeToken<BaseRsp<*>> (){}.type), object :
                            TypeToken<BaseRsp<List<FeelBack>>>() {}.type)
                    }
                    else -> {
                        responseCode = -5
                        Serializer.gson.fromJson<BaseRsp<List<FeelBack>>?>(Serializer.gson.toJson(
                            BaseRsp<List<FeelBack>>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null), object : TypeToken<BaseRsp<*>> (){}.type),
                            object : TypeToken<BaseRsp<List<FeelBack>>>() {}.type)
                    }
                }
            }.getOrElse { exception ->
                ApiConfig.instance.requestErrorInterceptor.invoke(url,signOrEncrypt.first,signOrEncrypt.second ?: "", Exception(exception.message))
                // The error interceptor has already received the failure, wrapped in a new
                // Exception that keeps only the message. Here both timeout types become -7
                // Timeout, and every other throwable, such as a refused connection, becomes -8
                // SystemError.
                when (exception) {
                    is TimeoutException, is SocketTimeoutException -> {
                        responseCode = -7
                        Serializer.gson.fromJson<BaseRsp<List<FeelBack>>?>(Serializer.gson.toJson(
                            BaseRsp<List<FeelBack>>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>> (){}.type), object : TypeToken<BaseRsp<List<FeelBack>>>() {}.type)
                    }
                    else -> {
                        responseCode = -8
                        Serializer.gson.fromJson<BaseRsp<List<FeelBack>>?>(Serializer.gson.toJson(
                            BaseRsp<List<FeelBack>>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>> (){}.type), object : TypeToken<BaseRsp<List<FeelBack>>>() {}.type)
                    }
                }
            } ?: Serializer.gson.fromJson<BaseRsp<List<FeelBack>>?>(Serializer.gson.toJson(
                BaseRsp<List<FeelBack>>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null), object : TypeToken<BaseRsp<*>> (){}.type), object : TypeToken<BaseRsp<List<FeelBack>>>() {}.type)
        }
    }

}
