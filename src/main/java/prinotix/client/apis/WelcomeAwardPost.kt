/*
 * Posts a request to a path on the configured API host and turns every outcome into a BaseRsp with
 * a map payload. When there is no network and disk caching is off, it answers at once. Otherwise
 * it serializes the request, runs it through getSignOrEncrypt, reports it to
 * requestBodyInterceptor and executes the call from getCall. A 200 body is optionally
 * DES-decrypted and parsed. Other statuses, parse errors, transport failures and a null parse each
 * map to a fixed negative key whose message comes from ApiClient.codeToMsgMap, so that map needs
 * entries for -1 through -8.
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

import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun 
        ApiClient.welcomeAwardPost(path: String, baseReqest: Any?): Any? {
	// Plain concatenation with no separator added, so path must carry its own leading slash if
	// apiHost has no trailing one.
	val newApiPath = ApiConfig.instance.apiHost + path
	var response: Any? = null
            //无网络且没开启磁盘缓存
            response = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
                val rspCode = BaseRspCode.NetWorkUnavailable
                // A missing message for key -1 throws IllegalStateException here, outside any
                // runCatching, so it reaches the caller.
                val rsp = BaseRsp<Map<String, Any>>(rspCode.value, ApiClient.codeToMsgMap[-1]?:throw IllegalStateException(""), false,"","", null)
                // Round-tripping through Gson makes the local error take the same form as a parsed
                // server reply.
                val json = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                val result: BaseRsp<Map<String, Any>> = Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                result
            } else {
		// The first element of the pair becomes the request body in getCall. The second is only
		// handed to the interceptors, with "" used when it is null.
		val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<Any>() {}.type))

                // Runs before the call executes, so it sees every request, including ones that
                // later fail.
                ApiConfig.instance.requestBodyInterceptor.invoke(newApiPath,signOrEncrypt.first,signOrEncrypt.second?:"")

                val call = getCall(newApiPath, signOrEncrypt.first)
                var body = ""
                var statusCode: Int

                val result = kotlin.runCatching {
                    // A null response body throws inside runCatching, so it takes the failure path
                    // and ends as key -8.
                    call.execute().also { body = it.body()?.string() ?: throw NullPointerException() }
                }

                val outcome: Result<Any?> = if (result.isSuccess) {
                    result.getOrThrow().run {
                        // statusCode has no initializer and is assigned here first. Each branch
                        // below then reuses it as the codeToMsgMap key.
                        statusCode = code()
                    }

                    Result.success(when (statusCode) {
                        HttpURLConnection.HTTP_OK -> {
                            try {
                                if (ApiConfig.instance.isEncrypt) {
                                    // Decryption runs before parsing, so a decryption error is
                                    // caught below and becomes key -4.
                                    body = Utils.decryptDES(body, "des-key-placeholder")
                                }
                                // Gson returns null for an empty body, and that null is handled by
                                // the fallback at the end.
                                val result: BaseRsp<Map<String, Any>>? = Serializer.gson.fromJson(body, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                                result
                            } catch (e: Exception) {
                                e.printStackTrace()
                                statusCode=-4
                                val rspCode = BaseRspCode.ResolveResponseContentError
                                val rsp = BaseRsp<Map<String, Any>>(rspCode.value, ApiClient.codeToMsgMap[statusCode]?:throw IllegalStateException(""), false,"","", null)
                                val json = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                                val result: BaseRsp<Map<String, Any>> = Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                                result
                            }
                        }
                        // 502 maps to key -2, 404 to -3 and any other status to -5. All three use
                        // BaseRspCode.NotFound as the code.
                        HttpURLConnection.HTTP_BAD_GATEWAY -> {
                            statusCode=-2
                            val rspCode = BaseRspCode.NotFound
                            val rsp = BaseRsp<Map<String, Any>>(rspCode.value, ApiClient.codeToMsgMap[statusCode]?:throw IllegalStateException(""), false,"","", null)
                            val json = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            val result: BaseRsp<Map<String, Any>> = Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            result
                        }
                        HttpURLConnection.HTTP_NOT_FOUND -> {
                            statusCode=-3
                            val rspCode = BaseRspCode.NotFound
                            val rsp = BaseRsp<Map<String, Any>>(rspCode.value, ApiClient.codeToMsgMap[statusCode]?:throw IllegalStateException(""), false,"","", null)
                            val json = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            val result: BaseRsp<Map<String, Any>> = Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            result
                        }
                        else -> {
                            statusCode=-5
                            val rspCode = BaseRspCode.NotFound
                            val rsp = BaseRsp<Map<String, Any>>(rspCode.value, ApiClient.codeToMsgMap[statusCode]?:throw IllegalStateException(""), false,"","", null)
                            val json = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            val result: BaseRsp<Map<String, Any>> = Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            result
                        }
                    })

                } else {
                    // A failed execution is passed on unchanged so that only getOrElse below
                    // handles transport errors.
                    result
                }

                // This block runs only for a failed Result. An HTTP error status already produced
                // a success value above.
                val value = outcome.getOrElse {
                    // Only the original message is forwarded, wrapped in a new Exception, so the
                    // interceptor does not get the original type or stack trace.
                    ApiConfig.instance.requestErrorInterceptor.invoke(newApiPath,signOrEncrypt.first,signOrEncrypt.second?:"", Exception(it.message))
                    when (it) {
                        is TimeoutException, is SocketTimeoutException -> {
                            statusCode=-7
                            val rspCode = BaseRspCode.Timeout
                            val rsp = BaseRsp<Map<String, Any>>(rspCode.value, ApiClient.codeToMsgMap[statusCode]?:throw IllegalStateException(""), false,"","", null)
                            val json = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            val result: BaseRsp<Map<String, Any>> = Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            result
                        }
                        else -> {
                            statusCode=-8
                            val rspCode = BaseRspCode.SystemError
                            val rsp = BaseRsp<Map<String, Any>>(rspCode.value, ApiClient.codeToMsgMap[statusCode]?:throw IllegalStateException(""), false,"","", null)
                            val json = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            val result: BaseRsp<Map<String, Any>> = Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                            result
                        }
                    }
                }

                // Catches a successful 200 whose body parsed to null, for example an empty string,
                // and reports it as key -6 with SystemError.
                value ?: run {
                    val rspCode = BaseRspCode.SystemError
                    val rsp = BaseRsp<Map<String, Any>>(rspCode.value, ApiClient.codeToMsgMap[-6]?:throw IllegalStateException(""), false,"","", null)
                    val json = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                    val result: BaseRsp<Map<String, Any>> = Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Map<String, Any>>>() {}.type)
                    result

                }

            }
	
	
	// Each branch yields a BaseRsp unless a message lookup or Gson call throws, so this value is
	// not null in practice.
	return response
}
