/*
 * Sends a request body of type T to the configured host and turns the outcome into a value of type
 * R. The request goes through a network check, Gson serialization, signing or encryption, a
 * request interceptor, a blocking call, HTTP status mapping, exception mapping and a final null
 * check. Each failure kind builds a BaseRsp error envelope and round-trips it through Gson into R.
 * Callers therefore get errors in the same shape as a normal response.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend inline fun <reified T, reified R> ApiClient.callApi(
    path: String,
    baseReqest: T
) : R {
    // The host and the path are joined as plain strings with no separator added, so the path must
    // carry its own leading slash if the host has none.
    val endpoint = ApiConfig.instance.apiHost + path
    // The request is skipped only when the network check fails and the disk cache is disabled;
    // with the cache enabled, the request is still attempted while offline.
    val apiCallResponseResult = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val baseRspCodeCode: Int = BaseRspCode.NetWorkUnavailable.value
        // Messages are looked up by the negative error code of each failure kind
        val baseRspCodeCodeMsg: String = ApiClient.codeToMsgMap[-1] ?: error("")
        val errorBaseRsp = BaseRsp<Any?>(baseRspCodeCode, baseRspCodeCodeMsg, false, "", "", null)
        // The envelope is serialized and then parsed as R, so R gets the code and message only
        // when its JSON field names match those of BaseRsp.
        val myJsonData = Serializer.gson.toJson(errorBaseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type).run {
            Serializer.gson.fromJson<R>(this, object : TypeToken<R>() {}.type)
        }
        myJsonData
    } else {
        // Mirrors the error code of the last outcome; it is not read afterwards
        var responseCode = 0
        // Because T is reified, the anonymous TypeToken captures the full generic type, so Gson
        // serializes the request's generic fields correctly.
        val jsonStr = Serializer.gson.toJson(baseReqest, object : TypeToken<T>() {}.type)
        // The first element is the body that is sent; the optional second is passed to both
        // interceptors, with an empty string used when it is null.
        val signOrEncryptRes = getSignOrEncrypt(jsonStr)
        ApiConfig.instance.requestBodyInterceptor(endpoint, signOrEncryptRes.first, signOrEncryptRes.second ?: "")
        val result = runCatching {
            // execute() is a synchronous call and blocks the current thread, because this suspend
            // function does not switch dispatchers itself.
            getCall(endpoint, signOrEncryptRes.first).execute()
        }.map { response ->
            responseCode = response.code()
            var responseBody = response.body()?.string()!!
            when (responseCode) {
                // Only status 200 is parsed as a real response; any other 2xx code falls to the
                // else branch.
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }
                        // An empty or literal null body makes Gson return null, which the null
                        // check after getOrElse turns into the -6 envelope.
                        Serializer.gson.fromJson<R>(responseBody, object : TypeToken<R>() {}.type)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        // The negative code picks the message from codeToMsgMap; a missing entry
                        // makes error("") throw an IllegalStateException.
                        responseCode = -4
                        val baseRspCodeCode: Int = BaseRspCode.ResolveResponseContentError.value
                        val baseRspCodeCodeMsg: String = ApiClient.codeToMsgMap[-4] ?: error("")
                        val errorBaseRsp = BaseRsp<Any?>(baseRspCodeCode, baseRspCodeCodeMsg, false, "", "", null)
                        val myJsonData = Serializer.gson.toJson(errorBaseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type).run {
                            Serializer.gson.fromJson<R>(this, object : TypeToken<R>() {}.type)
                        }
                        myJsonData
                    }
                }
                404 -> {
                    responseCode = -3
                    val baseRspCodeCode: Int = BaseRspCode.NotFound.value
                    val baseRspCodeCodeMsg: String = ApiClient.codeToMsgMap[-3] ?: error("")
                    val errorBaseRsp = BaseRsp<Any?>(baseRspCodeCode, baseRspCodeCodeMsg, false, "", "", null)
                    val myJsonData = Serializer.gson.toJson(errorBaseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type).run {
                        Serializer.gson.fromJson<R>(this, object : TypeToken<R>() {}.type)
                    }
                    myJsonData
                }
                502 -> {
                    responseCode = -2
                    val baseRspCodeCode: Int = BaseRspCode.NotFound.value
                    val baseRspCodeCodeMsg: String = ApiClient.codeToMsgMap[-2] ?: error("")
                    val errorBaseRsp = BaseRsp<Any?>(baseRspCodeCode, baseRspCodeCodeMsg, false, "", "", null)
                    val myJsonData = Serializer.gson.toJson(errorBaseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type).run {
                        Serializer.gson.fromJson<R>(this, object : TypeToken<R>() {}.type)
                    }
                    myJsonData
                }
                else -> {
                    responseCode = -5
                    val baseRspCodeCode: Int = BaseRspCode.NotFound.value
                    val baseRspCodeCodeMsg: String = ApiClient.codeToMsgMap[-5] ?: error("")
                    val errorBaseRsp = BaseRsp<Any?>(baseRspCodeCode, baseRspCodeCodeMsg, false, "", "", null)
                    val myJsonData = Serializer.gson.toJson(errorBaseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type).run {
                        Serializer.gson.fromJson<R>(this, object : TypeToken<R>() {}.type)
                    }
                    myJsonData
                }
            }
        }
        val apiCallResponseResult = result.getOrElse { apiCallException ->
            val exception = Exception(apiCallException.message)
            ApiConfig.instance.requestErrorInterceptor(endpoint, signOrEncryptRes.first, signOrEncryptRes.second ?: "", exception)
            // Timeouts of either kind map to -7, and every other failure, such as a connection
            // error, maps to -8.
            when (apiCallException) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    val baseRspCodeCode: Int = BaseRspCode.Timeout.value
                    val baseRspCodeCodeMsg: String = ApiClient.codeToMsgMap[-7] ?: error("")
                    val errorBaseRsp = BaseRsp<Any?>(baseRspCodeCode, baseRspCodeCodeMsg, false, "", "", null)
                    val myJsonData = Serializer.gson.toJson(errorBaseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type).run {
                        Serializer.gson.fromJson<R>(this, object : TypeToken<R>() {}.type)
                    }
                    myJsonData
                }
                else -> {
                    responseCode = -8
                    val baseRspCodeCode: Int = BaseRspCode.SystemError.value
                    val baseRspCodeCodeMsg: String = ApiClient.codeToMsgMap[-8] ?: error("")
                    val errorBaseRsp = BaseRsp<Any?>(baseRspCodeCode, baseRspCodeCodeMsg, false, "", "", null)
                    val myJsonData = Serializer.gson.toJson(errorBaseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type).run {
                        Serializer.gson.fromJson<R>(this, object : TypeToken<R>() {}.type)
                    }
                    myJsonData
                }
            }
        }
        // This is reached when Gson produced null from a 200 body.
        if (apiCallResponseResult == null) {
            val baseRspCodeCode: Int = BaseRspCode.SystemError.value
            val baseRspCodeCodeMsg: String = ApiClient.codeToMsgMap[-6] ?: error("")
            val errorBaseRsp = BaseRsp<Any?>(baseRspCodeCode, baseRspCodeCodeMsg, false, "", "", null)
            val myJsonData = Serializer.gson.toJson(errorBaseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type).run {
                Serializer.gson.fromJson<R>(this, object : TypeToken<R>() {}.type)
            }
            myJsonData
        } else apiCallResponseResult
    }
    return apiCallResponseResult
}
