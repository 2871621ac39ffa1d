/*
 * Performs one typed API call on the IO dispatcher and turns every outcome into the caller's
 * response type. The request is serialized, passed through getSignOrEncrypt, reported to the
 * request-body interceptor and sent through the client's getCall. The HTTP status or thrown
 * exception then becomes either a parsed body or a synthetic BaseRsp error. Every synthetic error
 * is built as BaseRsp<Result>, written to JSON and read back as BaseResponse, so its fields carry
 * over only where BaseResponse uses BaseRsp's field names. Messages come from
 * ApiClient.codeToMsgMap under negative keys, and a missing key throws.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The type parameters are reified so that each TypeToken captures the real generic types at the
 * call site; without that, Gson would see only erased types.
 */
suspend inline fun <reified BaseRequest, reified BaseResponse, reified Result, reified Client : ApiClient> Client.apiClientRequest(path: String, baseReqest: BaseRequest): BaseResponse? {
    return withContext(Dispatchers.IO) {
        val apiUrl = ApiConfig.instance.apiHost + path

        // When the network is down and the disk cache is off, no request is made and the
        // network-unavailable response with message key -1 is returned. With the cache on, the
        // request goes ahead even when offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            BaseRsp<Result>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null).run {
                // Every error branch below uses this same round trip: serialize the generic
                // BaseRsp, then parse that JSON as BaseResponse.
                val json = Serializer.gson.toJson(this, object : TypeToken<BaseRsp<Result>>() {}.type)
                Serializer.gson.fromJson<BaseResponse>(json, object : TypeToken<BaseResponse>() {}.type)
            }
        } else {
            // Client-side error codes; each one is also the key of its message in codeToMsgMap
            var code = 0

            // The first element of the pair is the body that is actually sent. The second is only
            // handed to the interceptors, as an empty string when it is null.
            val dataJson = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<BaseRequest>() {}.type))

            // This runs before the call executes, so it sees every attempted request, including
            // ones that later fail.
            ApiConfig.instance.requestBodyInterceptor.invoke(apiUrl, dataJson.first, dataJson.second ?: "")

            // execute() blocks, which is why the whole body runs on Dispatchers.IO. Any exception
            // it throws becomes a failure that getOrElse handles below.
            val callResult = kotlin.runCatching { this@apiClientRequest.getCall(apiUrl, dataJson.first).execute() }

            var result: BaseResponse? = callResult.mapCatching { response ->
                code = response.code()
                // A null body throws here. mapCatching turns that into a failure, so the request
                // ends in the -8 system-error branch.
                var responseBody = response.body()?.string()!!
                when (code) {
                    // Only a 200 response is parsed. A decryption or parse error is caught here
                    // and yields -4 instead of reaching getOrElse.
                    200 -> try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs before parsing, and only when ApiConfig reports that
                            // encryption is on.
                            responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }

                        Serializer.gson.fromJson<BaseResponse>(
                            responseBody,
                            object : TypeToken<BaseResponse>() {}.type
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        code = -4
                        BaseRsp<Result>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null
                        ).run {
                            val json = Serializer.gson.toJson(this, object : TypeToken<BaseRsp<Result>>() {}.type)
                            Serializer.gson.fromJson<BaseResponse>(json, object : TypeToken<BaseResponse>() {}.type)
                        }
                    }
                    // Other statuses map as follows: 404 to -3, 502 to -2 and anything else to -5,
                    // so a 500 yields the -5 message.
                    404 -> {
                        code = -3
                        BaseRsp<Result>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null
                        ).run {
                            val json = Serializer.gson.toJson(this, object : TypeToken<BaseRsp<Result>>() {}.type)
                            Serializer.gson.fromJson<BaseResponse>(json, object : TypeToken<BaseResponse>() {}.type)
                        }
                    }
                    502 -> {
                        code = -2
                        BaseRsp<Result>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null
                        ).run {
                            val json = Serializer.gson.toJson(this, object : TypeToken<BaseRsp<Result>>() {}.type)
                            Serializer.gson.fromJson<BaseResponse>(json, object : TypeToken<BaseResponse>() {}.type)
                        }
                    }
                    else -> {
                        code = -5
                        BaseRsp <Result>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null
                        ).run {
                            val json = Serializer.gson.toJson(this, object : TypeToken<BaseRsp<Result>>() {}.type)
                            Serializer.gson.fromJson<BaseResponse>(json, object : TypeToken<BaseResponse>() {}.type)
                        }
                    }
                }
            }.getOrElse { ex ->
                ApiConfig.instance.requestErrorInterceptor.invoke(apiUrl, dataJson.first, dataJson.second ?: "", Exception(ex.message))

                // The error interceptor has already been told about the exception at this point.
                // Both timeout types give -7 with Timeout, and every other exception gives -8 with
                // SystemError.
                when (ex) {
                    is TimeoutException, is SocketTimeoutException -> {
                        code = -7
                        BaseRsp<Result>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null
                        ).run {
                            val json = Serializer.gson.toJson(this, object : TypeToken<BaseRsp<Result>>() {}.type)
                             Serializer.gson.fromJson<BaseResponse>(json, object : TypeToken<BaseResponse>() {}.type)
                        }
                    }
                    else -> {
                        code = -8
                        BaseRsp<Result>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null
                        ).run {
                            val json = Serializer.gson.toJson(this, object : TypeToken<BaseRsp<Result>>() {}.type)
                             Serializer.gson.fromJson<BaseResponse>(json, object : TypeToken<BaseResponse>() {}.type)
                        }
                    }
                }
            }


            // Gson returns null for an empty document, so an unencrypted 200 with an empty body
            // ends up here with message -6.
            if (result == null) {
                result = BaseRsp<Result>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null
                ).run {
                    val json = Serializer.gson.toJson(this, object : TypeToken<BaseRsp<Result>>() {}.type)
                    Serializer.gson.fromJson<BaseResponse>(json, object : TypeToken<BaseResponse>() {}.type)
                }
            }

            // The fallback above means this value is never null here, even though the return type
            // allows it.
            result
        }
    }
}
