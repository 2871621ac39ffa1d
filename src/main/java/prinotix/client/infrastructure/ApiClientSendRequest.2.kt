/*
 * Sends a request to the configured API host and hands back a BaseRsp<T>, which is either parsed
 * from the response or built locally for a failure. Control first checks connectivity, then
 * serializes the request, runs it through getSignOrEncrypt, notifies the body interceptor and
 * executes the call from getCall. HTTP status codes and thrown exceptions each map to a fixed
 * BaseRspCode and a message taken from ApiClient.codeToMsgMap. Every locally built response is
 * written to JSON and read back as BaseRsp<T>, so callers get the same Gson-produced shape as for
 * a real reply.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * T must be reified so that each anonymous TypeToken<BaseRsp<T>> records the caller's concrete T,
 * and that in turn requires the function to be inline.
 */
suspend inline fun <reified T : Any?> ApiClient.sendRequest(path: String, baseReqest: Any) : BaseRsp<T>? {

    val url = ApiConfig.instance.apiHost + path

    var apiAssertResult: BaseRsp<T>? = null

    // The request is skipped only when the network check fails and the disk cache is also
    // disabled; with the cache flag on, the call still goes ahead offline.
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {

        // The error("") calls here and below throw IllegalStateException when codeToMsgMap has no
        // entry for the key.
        val netWorkUnavailableBaseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""), false, "", "", null)

        val netWorkUnavailableBaseRspJsonString = Serializer.gson.toJson(netWorkUnavailableBaseRsp, object: TypeToken<BaseRsp<*>>(){}.type)

        apiAssertResult = Serializer.gson.fromJson<BaseRsp<T>>(netWorkUnavailableBaseRspJsonString, object : TypeToken<BaseRsp<T>>(){}.type)

    } else {

        var statusCode: Int

        // The request is serialized as BaseReq<Any>, whatever the runtime class of baseReqest is.
        var requestBodyJsonString = Serializer.gson.toJson(baseReqest, object: TypeToken<BaseReq<Any>>(){}.type)

        // The first value is the body that is sent, and the second is optional; interceptors
        // receive "" when the second value is null.
        val signatureOrEncrypt: Pair<String, String?> = getSignOrEncrypt(requestBodyJsonString)

        ApiConfig.instance.requestBodyInterceptor.invoke(url, signatureOrEncrypt.first, signatureOrEncrypt.second ?: "")

        // runCatching turns failures from execute into a Result, so timeouts and I/O errors reach
        // the exceptionOrNull branch below and do not propagate.
        runCatching { this.getCall(url, signatureOrEncrypt.first).execute() }.also { runCatching ->

            if(runCatching.isSuccess){

                var response = runCatching.getOrThrow()

                statusCode = response.code

                val responseContent = response.body!!.string()

                when(statusCode){

                    200 -> {
                        try {

                            // When encryption is enabled, the body is DES-decrypted before it is
                            // parsed; otherwise the raw text is parsed directly.
                            if(ApiConfig.instance.isEncrypt){

                                val resolveResponseContent = Utils.decryptDES(responseContent, "CHANGEME")

                                apiAssertResult = Serializer.gson.fromJson(resolveResponseContent, object: TypeToken<BaseRsp<T>>(){}.type)

                            } else {

                                apiAssertResult = Serializer.gson.fromJson(responseContent, object: TypeToken<BaseRsp<T>>(){}.type)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            statusCode = -4
                            val responseContentFormatErrorBaseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(-4) ?: error(""), false, "", "", null)
                            val responseContentFormatErrorBaseRspJsonString = Serializer.gson.toJson(responseContentFormatErrorBaseRsp, object: TypeToken<BaseRsp<*>>(){}.type)
                            apiAssertResult = Serializer.gson.fromJson<BaseRsp<T>>(responseContentFormatErrorBaseRspJsonString, object : TypeToken<BaseRsp<T>>(){}.type)
                        }
                    }

                    // A 502 status maps to message key -2.
                    502 -> {
                        statusCode = -2

                        val startWorkingBaseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-2) ?: error(""), false, "", "", null)

                        val startWorkingBaseRspJsonString = Serializer.gson.toJson(startWorkingBaseRsp, object: TypeToken<BaseRsp<*>>(){}.type)

                        apiAssertResult = Serializer.gson.fromJson<BaseRsp<T>>(startWorkingBaseRspJsonString, object : TypeToken<BaseRsp<T>>(){}.type)
                    }

                    // A 404 status maps to message key -3.
                    404 -> {
                        statusCode = -3

                        val systemIsMaintenanceBaseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-3) ?: error(""), false, "", "", null)

                        val systemIsMaintenanceBaseRspJsonString = Serializer.gson.toJson(systemIsMaintenanceBaseRsp, object: TypeToken<BaseRsp<*>>(){}.type)

                        apiAssertResult = Serializer.gson.fromJson<BaseRsp<T>>(systemIsMaintenanceBaseRspJsonString, object : TypeToken<BaseRsp<T>>(){}.type)
                    }

                    else -> {
                        // Any other status, such as 201 or 500, maps to -5, because only 200 is
                        // parsed.
                        statusCode = -5

                        val resolveResponseContentError: BaseRsp<T> = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-5) ?: error(""), false, "", "", null)

                        val resolveResponseContentErrorJsonString = Serializer.gson.toJson(resolveResponseContentError, object: TypeToken<BaseRsp<*>>(){}.type)

                        apiAssertResult = Serializer.gson.fromJson<BaseRsp<T>>(resolveResponseContentErrorJsonString, object : TypeToken<BaseRsp<T>>(){}.type)
                    }
                }
            }

            // This runs only for a failed Result, and it reports the exception's message to the
            // error interceptor before mapping the failure to a response.
            runCatching.exceptionOrNull()?.run {

                ApiConfig.instance.requestErrorInterceptor.invoke(url, signatureOrEncrypt.first, signatureOrEncrypt.second ?: "", Exception(this.message))

                when(this) {
                    is TimeoutException, is SocketTimeoutException -> {
                        // Both kinds of timeout map to -7 with the Timeout code.
                        statusCode = -7
                        val requestTimeoutBaseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap.get(-7) ?: error(""), false, "", "", null)
                        val requestTimeoutBaseRspJsonString = Serializer.gson.toJson(requestTimeoutBaseRsp, object: TypeToken<BaseRsp<*>>(){}.type)
                        apiAssertResult = Serializer.gson.fromJson<BaseRsp<T>>(requestTimeoutBaseRspJsonString, object : TypeToken<BaseRsp<T>>(){}.type)
                    }
                    else -> {
                        // Every other transport failure, such as UnknownHostException, maps to -8.
                        statusCode = -8
                        val networkExceptionBaseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-8) ?: error(""), false, "", "", null)
                        val networkExceptionBaseRspJsonString = Serializer.gson.toJson(networkExceptionBaseRsp, object: TypeToken<BaseRsp<*>>(){}.type)
                        apiAssertResult = Serializer.gson.fromJson<BaseRsp<T>>(networkExceptionBaseRspJsonString, object : TypeToken<BaseRsp<T>>(){}.type)
                    }
                }
            }

            // The result is still null when Gson returns null, for example for a 200 reply with an
            // empty body, and that case becomes the -6 response.
            if(apiAssertResult == null){

                val unknownExceptionBaseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-6) ?: error(""), false, "", "", null)

                val unknownExceptionBaseRspJsonString = Serializer.gson.toJson(unknownExceptionBaseRsp, object: TypeToken<BaseRsp<*>>(){}.type)

                apiAssertResult = Serializer.gson.fromJson<BaseRsp<T>>(unknownExceptionBaseRspJsonString, object : TypeToken<BaseRsp<T>>(){}.type)
            }
        }
    }
    return apiAssertResult
}
