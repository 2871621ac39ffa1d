/*
 * Sends a banner request through ApiClient and turns network, HTTP and parse failures into a
 * result object instead of letting the call fail. When the network check fails and the disk cache
 * is off, no request is made. Otherwise the request is serialized and passed through
 * getSignOrEncrypt, reported to the body interceptor, and executed. The HTTP status then picks
 * between parsing the body and building an error reply. Each error reply is a BaseRsp<Any>
 * serialized and re-parsed as BaseRsp<List<BannerDTO>>, with its message looked up in
 * ApiClient.codeToMsgMap under a negative code.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Posts [baseReqest] to the API host plus [path] and parses the reply as BaseRsp<List<BannerDTO>>.
 * Network, HTTP and parsing failures are turned into a locally built error BaseRsp.
 */
suspend fun ApiClient.bannerPost3(path: String, baseReqest: Any?): kotlin.Any? {
    val baseUrl = ApiConfig.instance.apiHost + path

    var response:kotlin.Any? = null
    // Both conditions must hold to skip the call, so with the disk cache enabled an offline
    // request still goes through getCall.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // A missing entry for -1 in codeToMsgMap throws IllegalStateException here rather than
        // producing a reply.
        val baseRsp = BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?:throw IllegalStateException(""), false, "", "", null)
        val responseBody = Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>() {} .type)
        // The JSON round trip gives the locally built reply the same runtime shape Gson produces
        // for a real BaseRsp<List<BannerDTO>> body, with null data.
        val localResponse = Serializer.gson.fromJson<kotlin.Any>(responseBody, object: TypeToken<BaseRsp<List<BannerDTO>>>() {} .type)
        response = localResponse

    } else {
        var responseCode:Int = 0;
        val request = Serializer.gson.toJson(baseReqest, object: TypeToken<BaseReq<kotlin.Any>>() {} .type)
        // The pair's first value is the body actually sent; the second is passed only to the
        // interceptors, replaced by an empty string when null.
        val requestPair = getSignOrEncrypt(request)
        ApiConfig.instance.requestBodyInterceptor.invoke(baseUrl,requestPair.first,requestPair.second ?: "")
        //DNS Errors,Timeout
        var responseBody = ""
        val result = kotlin.runCatching {
            // The body is read inside runCatching, so a read error, or a null body raising
            // NullPointerException through !!, is recorded as a failure just like a DNS error or a
            // timeout.
            getCall(baseUrl,requestPair.first).execute().also { responseBody = it.body()?.string()!! }
        }
        if (result.isSuccess) {
            // Here response briefly holds the raw call result; each branch of the when below
            // replaces it.
            response = result.getOrThrow()
            responseCode = response.code()

            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // Decryption runs before parsing, so a decryption error is caught by the
                        // same handler as a Gson error.
                        if (ApiConfig.instance.isEncrypt) {
                            val decryptRsp = Utils.decryptDES(responseBody, "CHANGEME")
                            responseBody = decryptRsp
                        }
                        val localResponse = Serializer.gson.fromJson<kotlin.Any>(responseBody, object: TypeToken<BaseRsp<List<BannerDTO>>>() {} .type)
                        response = localResponse
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // serializer failed
                        responseCode = -4
                        val baseRsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?:throw IllegalStateException(""), false, "", "", null)
                        val responseBody = Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>() {} .type)
                        val localResponse = Serializer.gson.fromJson<kotlin.Any>(responseBody, object: TypeToken<BaseRsp<List<BannerDTO>>>() {} .type)
                        response = localResponse
                    }
                }
                // A 404 status maps to message -3.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode = -3
                    val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null)
                    val responseBody = Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>() {} .type)
                    val localResponse = Serializer.gson.fromJson<kotlin.Any>(responseBody, object: TypeToken<BaseRsp<List<BannerDTO>>>() {} .type)
                    response = localResponse
                }
                // A 502 status maps to message -2.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode = -2
                    val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw  IllegalStateException(""), false, "", "", null)
                    val responseBody = Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>() {} .type)
                    val localResponse = Serializer.gson.fromJson<kotlin.Any>(responseBody, object: TypeToken<BaseRsp<List<BannerDTO>>>() {} .type)
                    response = localResponse
                }
                else -> {
                    // Every other status, for example 500 or even 201, maps to message -5.
                    responseCode = -5
                    val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?:throw IllegalStateException(""), false, "", "", null)
                    val responseBody = Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>() {} .type)
                    val localResponse = Serializer.gson.fromJson<kotlin.Any>(responseBody, object: TypeToken<BaseRsp<List<BannerDTO>>>() {} .type)
                    response = localResponse
                }
            }

        } else {
            val e = result.exceptionOrNull()
            if (e != null) {
                // The interceptor receives a new Exception that carries only the message, without
                // the original type or stack trace.
                ApiConfig.instance.requestErrorInterceptor.invoke(baseUrl,requestPair.first,requestPair.second ?: "", Exception(e.message))

                // Only the two timeout types pick message -7; anything else, such as an unknown
                // host, picks -8.
                response = if (e is TimeoutException || e is SocketTimeoutException) {
                    responseCode = -7
                    val baseRsp = BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?:throw  IllegalStateException(""), false, "", "", null)
                    val responseBody = Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>() {} .type)
                    val localResponse = Serializer.gson.fromJson<kotlin.Any>(responseBody, object: TypeToken<BaseRsp<List<BannerDTO>>>() {} .type)
                    localResponse
                } else {
                    responseCode = -8
                    val baseRsp = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?:throw IllegalStateException(""), false, "", "", null)
                    val responseBody = Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>() {} .type)
                    val localResponse = Serializer.gson.fromJson<kotlin.Any>(responseBody, object: TypeToken<BaseRsp<List<BannerDTO>>>() {} .type)
                    localResponse
                }
            }
        }

        // This also catches a 200 reply with an empty body, because Gson returns null for empty
        // input. That case is answered with message -6.
        if (response == null) {
            val baseRsp = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?:throw  IllegalStateException(""), false, "", "", null)
            val responseBody = Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>() {} .type)
            val localResponse = Serializer.gson.fromJson<kotlin.Any>(responseBody, object: TypeToken<BaseRsp<List<BannerDTO>>>() {} .type)
            response = localResponse
        }
    }
    // The declared type is Any?, so callers must cast the result to the response type they expect.
    return response
}
