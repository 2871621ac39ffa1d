/*
 * Sends a request on the IO dispatcher and turns the outcome into the caller's type T. The request
 * is serialized as BaseReq<Any> and passed through getSignOrEncrypt, then handed to the request
 * interceptor and executed synchronously. A 200 body is optionally DES-decrypted and parsed. Every
 * other outcome builds a BaseRsp with a negative internal code and round-trips it through JSON
 * into T.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * T is reified so each inlined call site builds a TypeToken for the caller's concrete type, and
 * withContext keeps the blocking execute off the caller's thread.
 */
public suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseReqest: Any): T? = withContext(Dispatchers.IO) {

    // Plain concatenation with no separator added, so path must supply any slash that apiHost
    // lacks.
    val fullUrl = ApiConfig.instance.apiHost + path

    // 检查网络连接
    val isNetworkAvailable = ApiConfig.instance.checkNetWork()
    //如果未开启缓存, 且无网络连接, 则直接返回网络未连接
    if (!isNetworkAvailable && !DiskCacheInterceptor.enable) {
        // This runs outside runCatching, so a missing map entry for -1 makes error("") throw out
        // of the function; the same holds for every later codeToMsgMap lookup.
        val baseRsp = BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
        val json = Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type)
        // The BaseRsp is serialized and re-parsed as T, so callers see the error in whichever
        // fields of T match BaseRsp's JSON names.
        return@withContext Serializer.gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
    }

    // The HTTP code is stored first and then replaced by a negative internal code that also keys
    // codeToMsgMap.
    var statusCode = -100
    var responseData: String? = null

    // Serialize the baseReqest to a JSON string
    val json = Serializer.gson.toJson(baseReqest, object: TypeToken<BaseReq<Any>>(){}.type)
    val signOrEncrypt = getSignOrEncrypt(json)

    //url和请求body交给拦截器
    ApiConfig.instance.requestBodyInterceptor(fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: "")

    // Only building and executing the call is guarded; exceptions thrown inside map or getOrElse
    // are rethrown rather than caught here.
    runCatching {
        getCall(fullUrl, signOrEncrypt.first)
            .execute()
    }.map { rsp ->
        statusCode = rsp.code
        // A missing body makes !! throw NullPointerException, which map rethrows.
        responseData = rsp.body?.string()!!

        //按状态码将响应转换为对象
        when (statusCode) {
            200 -> {
                try {
                    // Decryption replaces responseData before parsing, so a wrong key or plain
                    // body fails in the catch below.
                    if (ApiConfig.instance.isEncrypt) {
                        val secretKey = "PLACEHOLDER_DES_KEY"
                        responseData = Utils.decryptDES(responseData, secretKey)
                    }
                    Serializer.gson.fromJson<T>(
                        responseData,
                        object : TypeToken<T>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any decrypt or parse exception yields -4 with ResolveResponseContentError.
                    statusCode = -4

                    val baseRsp = BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null)
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type),
                        object : TypeToken<T>() {}.type
                    )
                }
            }
            404 -> {
                statusCode = -3
                val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null)
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type),
                    object : TypeToken<T>() {}.type
                )
            }
            502 -> {
                statusCode = -2
                val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null)
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type),
                    object : TypeToken<T>() {}.type
                )
            }
            else -> {
                // Every status other than 200, 404 and 502, for example 500, maps to -5.
                statusCode = -5
                val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null)
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type),
                    object : TypeToken<T>() {}.type
                )
            }
        }
    }.getOrElse { exceptionOrNull ->
        //错误交给拦截器
        ApiConfig.instance.requestErrorInterceptor(fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(exceptionOrNull.message))

        // Only the message is forwarded to the interceptor; timeouts map to -7 and all other
        // failures to -8.
        if (exceptionOrNull is TimeoutException || exceptionOrNull is SocketTimeoutException) {
            statusCode = -7
            val baseRsp = BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null)
            Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type),
                object : TypeToken<T>() {}.type
            )
        } else {
            statusCode = -8
            val baseRsp = BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null)
            Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type),
                object : TypeToken<T>() {}.type
            )
        }
    } ?: run {
        // 结果为null时返回系统错误
        val baseRsp = BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
        // This branch runs when the chosen branch produced null. For example, Gson returns null
        // for an empty 200 body, so that response ends here with message key -6.
        Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type),
            object : TypeToken<T>() {}.type
        )
    }
}
