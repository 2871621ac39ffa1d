/*
 * Sends one POST-style request for a configured path and always turns the outcome into a plain
 * Gson object tree rather than throwing for network or HTTP failures. The request object is
 * serialized, passed through the client's sign-or-encrypt step and reported to the request
 * interceptor before the call runs. Depending on connectivity, HTTP status or the exception
 * caught, the result is either the parsed response body or a synthetic BaseRsp error built from a
 * numbered entry in ApiClient.codeToMsgMap. A missing entry in that map is the one case that
 * escapes as an IllegalStateException.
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

/**
 * Each instance is bound to one client, one path appended to ApiConfig.instance.apiHost, and one
 * request object that is serialized again on every invoke.
 */
class InvitationApiSharedInvitationUrlPost3(
    private val client: ApiClient,
    private val path: String,
    private val baseReqest: Any
) {

    suspend operator fun invoke(): Any? {
        var requestBodyResult: Any? = null
        val allUrl = "${ApiConfig.instance.apiHost}$path"
        // The short-circuit applies only when the network check fails and the disk cache is
        // disabled; with the cache enabled the request is still attempted while offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
            val baseRsp = BaseRsp<Any?>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                false, "", "", null
            )
            // Serializing and re-parsing with TypeToken<Any> makes the synthetic error the same
            // generic map-style tree Gson yields for a real body, so callers get one shape either
            // way.
            requestBodyResult = Serializer.gson.fromJson (Serializer.gson.toJson(baseRsp, object : TypeToken<Any>(){}.type), object : TypeToken<Any>(){}.type)
        }else{
            // The first element of the pair is the body actually sent; the second is only handed
            // to the interceptors, with null replaced by an empty string.
            val signOrEncryptResult = client.getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<Any>(){}.type))
            ApiConfig.instance.requestBodyInterceptor.invoke(allUrl, signOrEncryptResult.first, signOrEncryptResult.second ?: "")
            var bodyValue = ""
            // Both execute and reading the body sit inside runCatching, so a null body throws
            // NullPointerException here and is reported through the failure branch as error -8.
            // The body is read before the status code is checked.
            val requestBody = runCatching {
                client.getCall(allUrl, signOrEncryptResult.first).execute().also { bodyValue = it.body()?.string() ?: throw NullPointerException() }
            }
            if (requestBody.isSuccess){
                // The code is read only when execute succeeded, so it is null only if no response
                // object came back, which then falls to the else branch.
                val code = requestBody.getOrNull()?.code()
                when(code){
                    HttpURLConnection.HTTP_OK -> {
                        requestBodyResult = try {
                            // Encrypted responses are decrypted before parsing
                            if (ApiConfig.instance.isEncrypt) {
                                // Decryption runs only for a 200 response, and any decryption
                                // failure is caught below as a parse error with code -4.
                                bodyValue = Utils.decryptDES(bodyValue, "changeme")
                            }
                            // An empty or "null" body parses to null here, which the check after
                            // the status handling turns into error -6.
                            Serializer.gson.fromJson(bodyValue, object : TypeToken<Any>(){}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val baseRsp = BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                false, "", "", null
                            )
                            Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<Any>(){}.type), object : TypeToken<Any>(){}.type)
                        }
                    }
                    // A 502 response and a 404 response share BaseRspCode.NotFound and differ only
                    // in their message entries, -2 and -3.
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        val baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                            false, "", "", null
                        )
                        requestBodyResult = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<Any>(){}.type), object : TypeToken<Any>(){}.type)
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        val baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                            false, "", "", null
                        )
                        requestBodyResult = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<Any>(){}.type), object : TypeToken<Any>(){}.type)
                    }
                    else -> {
                        val baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                            false, "", "", null
                        )
                        requestBodyResult = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<Any>(){}.type), object : TypeToken<Any>(){}.type)
                    }
                }
            }else{
                requestBody.exceptionOrNull()?.let {
                    // The interceptor receives a new Exception carrying only the original message,
                    // so the original type and stack trace are not passed on.
                    ApiConfig.instance.requestErrorInterceptor.invoke(allUrl, signOrEncryptResult.first, signOrEncryptResult.second ?: "", Exception(it.message))
                    when(it){
                        is TimeoutException, is SocketTimeoutException -> {
                            val baseRsp = BaseRsp<Any?>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                false, "", "", null
                            )
                            requestBodyResult = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<Any>(){}.type), object : TypeToken<Any>(){}.type)
                        }
                        else -> {
                            val baseRsp = BaseRsp<Any?>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                false, "", "", null
                            )
                            requestBodyResult = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<Any>(){}.type), object : TypeToken<Any>(){}.type)
                        }
                    }
                }
            }
            // A response that parsed to null is reported as a system error
            requestBodyResult ?: kotlin.run {
                // This fallback exists only on the request path; the offline branch has already
                // set a non-null result.
                val baseRsp = BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    false, "", "", null
                )
                requestBodyResult = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<Any>(){}.type), object : TypeToken<Any>(){}.type)
            }
        }
        // The result is a Gson-parsed tree, a list, or a primitive, depending on the body, and it
        // is not cast to BaseRsp.
        return requestBodyResult
    }

}
