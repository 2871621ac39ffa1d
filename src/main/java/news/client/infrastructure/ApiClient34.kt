/*
 * Performs one API call and returns the result as a value Gson has parsed into an untyped object,
 * turning lack of network, HTTP error statuses and exceptions into locally built BaseRsp values.
 * invoke stores the scope and runs doResume directly. doResume checks connectivity, serializes and
 * signs or encrypts the request, reports it to requestBodyInterceptor, executes the call and maps
 * the outcome. Each local BaseRsp goes to JSON and back as Any, so callers get the same untyped
 * shape as a real 200 body.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp

class ApiClient34(private val client: ApiClient, private val path: String, private val baseRequest: Any): Function2<CoroutineScope, Continuation<kotlin.Any?>, kotlin.Any?> {
    /**
     * Stores the scope in p1 before running doResume, and returns doResume's result.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<kotlin.Any?>): Any? {
        this@ApiClient34.p1 = p1
        return doResume()
    }
    /**
     * Reading this before invoke has run throws UninitializedPropertyAccessException.
     */
    lateinit var p1: CoroutineScope
    fun doResume(): kotlin.Any? {
        // The offline response is used only when the network check fails and the disk cache is
        // disabled; with the cache enabled the request still runs.
        return if ((ApiConfig.instance.checkNetWork() == false) && (!DiskCacheInterceptor.enable)) {
			// error("") throws IllegalStateException if key -1 is missing from codeToMsgMap, and
			// nothing here catches it.
			BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""), false, "", "", null).let { Serializer.gson.toJson(it, object: TypeToken<BaseRsp<Any>>() {}.getType()) }.let { Serializer.gson.fromJson<Any>(it, object: TypeToken<Any>(){}.getType()) }
		} else {
			// Plain concatenation adds no separator, so apiHost and path must join correctly as
			// given.
			val url = (ApiConfig.instance.apiHost + this@ApiClient34.path)
            var code = 0
            // The request is serialized with the BaseReq<Any> token; second may be null and is
            // replaced with "" for the interceptors.
            val urlAndBodyPair = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object: TypeToken<BaseReq<Any>>() {}.getType()))
            // Runs before the call, so it sees every attempt, including ones that later fail.
            ApiConfig.instance.requestBodyInterceptor(url, urlAndBodyPair.first, urlAndBodyPair.second ?: "")
            // mapCatching also captures failures thrown inside its block, such as a null body, and
            // routes them to the error branch below.
            val response = runCatching { client.getCall(url, urlAndBodyPair.first).execute() }.mapCatching {
                code = it.code()
                // Reading the body fully here; a null body fails at !!, reaching the -8
                // SystemError response.
                val body = it.body()?.string()!!
                // Non-200 statuses are turned into local error responses
                when (code) {
                    // Only 200 parses the server's body; for example, a 201 falls to else and
                    // yields the -5 message.
                    200 -> Serializer.gson.fromJson<Any>(body, object: TypeToken<Any>(){}.getType())
                    404 -> BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-3) ?: error(""), false, "", "", null).also { code = -3 }.let { Serializer.gson.toJson(it, object: TypeToken<BaseRsp<Any>>() {}.getType()) }.let { Serializer.gson.fromJson<Any>(it, object: TypeToken<Any>(){}.getType()) }
                    502 -> BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-2) ?: error(""), false, "", "", null).also { code = -2 }.let { Serializer.gson.toJson(it, object: TypeToken<BaseRsp<Any>>() {}.getType()) }.let { Serializer.gson.fromJson<Any>(it, object: TypeToken<Any>(){}.getType()) }
                    else -> BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-5) ?: error(""), false, "", "", null).also { code = -5 }.let { Serializer.gson.toJson(it, object: TypeToken<BaseRsp<Any>>() {}.getType()) }.let { Serializer.gson.fromJson<Any>(it, object: TypeToken<Any>(){}.getType()) }
                }
            }
            // Null when the call or the mapping block failed.
            var result: Any? = response.getOrNull()
            response.exceptionOrNull()?.let { it ->
                ApiConfig.instance.requestErrorInterceptor(url, urlAndBodyPair.first, urlAndBodyPair.second ?: "", Exception(it.message))
                // Both timeout types map to -7; any other failure, including a missing map key
                // inside the mapping block, maps to -8.
                result = when (it) {
                    is TimeoutException,
                    is SocketTimeoutException -> BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap.get(-7) ?: error(""), false, "", "", null).also { code = -7 }.let { Serializer.gson.toJson(it, object: TypeToken<BaseRsp<Any>>() {}.getType()) }.let { Serializer.gson.fromJson<Any>(it, object: TypeToken<Any>(){}.getType()) }
                    else -> BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-8) ?: error(""), false, "", "", null).also { code = -8 }.let { Serializer.gson.toJson(it, object: TypeToken<BaseRsp<Any>>() {}.getType()) }.let { Serializer.gson.fromJson<Any>(it, object: TypeToken<Any>(){}.getType()) }
                }
            }
            // A 200 whose body parses to null, such as an empty body, falls through to this -6
            // SystemError response.
            result ?: BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-6) ?: error(""), false, "", "", null).let { Serializer.gson.toJson(it, object: TypeToken<BaseRsp<Any>>() {}.getType()) }.let { Serializer.gson.fromJson<Any>(it, object: TypeToken<Any>(){}.getType()) }
		}
    }

}
