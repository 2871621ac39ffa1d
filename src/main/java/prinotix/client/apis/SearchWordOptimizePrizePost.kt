/*
 * Sends a request object as JSON to a path on the configured API host and turns the outcome into a
 * BaseRsp<String>. The object is serialized and passed through getSignOrEncrypt. The result goes
 * to ApiConfig's request interceptor and is then executed. A 200 body is decrypted when encryption
 * is on and then parsed. Other statuses, thrown call failures, a null parse result and an offline
 * state each become a failed BaseRsp built here. Those synthetic responses are written to JSON as
 * BaseRsp<*> and read back as BaseRsp<String>, so every branch returns the same shape.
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
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Extension on ApiClient so getSignOrEncrypt and getCall resolve on the receiver; the result is
 * returned as Any? although each branch builds a BaseRsp<String>.
 */
suspend fun ApiClient.searchWordOptimizePrizePost(path:String,baseReqest:Any?): Any? {

    // The path is appended as-is with no separator added, so either apiHost or path must supply
    // the slash between them.
    val actualUrl = ApiConfig.instance.apiHost+path

    return run {
        // The request is attempted when the network check passes or disk caching is enabled.
        // Otherwise the final else returns a NetWorkUnavailable response with the message for key
        // -1, and nothing is sent.
        if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
            // Starts at -1, is overwritten with the HTTP status, then with the negative key of the
            // failure branch taken; for example, a 404 status ends as -3.
            var requestErrorHttpCode= -1
            var elementObj = baseReqest

            // The first element of the returned pair is the body sent by getCall. Both elements
            // are reported to the request and error interceptors, and a null second element is
            // replaced before each report.
            var getSignOrEncryptPair = getSignOrEncrypt(Serializer.gson.toJson(elementObj, object :
                    TypeToken<Any?>() {}.type))
            ApiConfig.instance.requestBodyInterceptor(actualUrl, getSignOrEncryptPair.first,
                    getSignOrEncryptPair.second?:"")

            // Negative codes select the error message from ApiClient.codeToMsgMap
            kotlin.runCatching {
                // Only execute() sits inside runCatching, so getOrElse handles exceptions from the
                // call itself, while anything thrown inside map propagates out of this function.
                getCall(actualUrl,getSignOrEncryptPair.first).execute()
            }.map { response->
                return@map run{
                    requestErrorHttpCode = response.code()

                    var responseBody = response.body()?.string()!!
                    when (requestErrorHttpCode) {
                        200 -> {

                            try {
                                // Decryption is inside the try, so a failed decrypt, like a failed
                                // parse, falls into the -4 branch below.
                                if (ApiConfig.instance.isEncrypt) {
                                    responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                                }

                                // If this parse yields null, as Gson does for an empty body, the
                                // whole chain is null and the trailing elvis returns a SystemError
                                // response keyed by -6.
                                var ret = Serializer.gson.fromJson<BaseRsp<String>>(responseBody, object :
                                        TypeToken<BaseRsp<String>>() {}.type)

                                ret
                            } catch (e: Exception) {
                                e.printStackTrace()

                                // A parse or decrypt failure gives code
                                // ResolveResponseContentError with the message for -4; the stack
                                // trace is printed and the exception is not rethrown.
                                requestErrorHttpCode = -4
                                // codeToMsgMap must hold every negative key used in this function,
                                // because a missing entry makes error() throw
                                // IllegalStateException instead of returning a response.
                                var ret = Serializer.gson.fromJson<BaseRsp<String>>(Serializer.gson.toJson(BaseRsp(
                                        code = BaseRspCode.ResolveResponseContentError.value,
                                        message = ApiClient.codeToMsgMap[requestErrorHttpCode]
                                        ?: error(""),
                                        isSuccess = false,
                                        succMsg = "",
                                        errMsg = "",
                                        debug = null
                                ), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<String>>() {}.type)
                                ret
                            }
                        }
                        404 -> {
                            // A 404 status maps to key -3 with code NotFound.
                            requestErrorHttpCode = -3
                            var ret = Serializer.gson.fromJson<BaseRsp<String>>(Serializer.gson.toJson(BaseRsp(
                                    code = BaseRspCode.NotFound.value,
                                    message = ApiClient.codeToMsgMap[requestErrorHttpCode]
                                    ?: error(""),
                                    isSuccess = false,
                                    succMsg = "",
                                    errMsg = "",
                                    debug = null
                            ), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<String>>() {}.type)
                            ret

                        }
                        502 -> {
                            // A 502 status maps to key -2, but its code is still NotFound, so the
                            // code alone does not distinguish it from a 404.
                            requestErrorHttpCode = -2
                            var ret = Serializer.gson.fromJson<BaseRsp<String>>(Serializer.gson.toJson(BaseRsp(
                                    code = BaseRspCode.NotFound.value,
                                    message = ApiClient.codeToMsgMap[requestErrorHttpCode]
                                    ?: error(""),
                                    isSuccess = false,
                                    succMsg = "",
                                    errMsg = "",
                                    debug = null
                            ), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<String>>() {}.type)
                            ret
                        }
                        else -> {
                            // Any other status, such as 500 or a redirect, maps to key -5, again
                            // with code NotFound.
                            requestErrorHttpCode = -5
                            var ret = Serializer.gson.fromJson<BaseRsp<String>>(Serializer.gson.toJson(BaseRsp(
                                    code = BaseRspCode.NotFound.value,
                                    message = ApiClient.codeToMsgMap[requestErrorHttpCode]
                                    ?: error(""),
                                    isSuccess = false,
                                    succMsg = "",
                                    errMsg = "",
                                    debug = null
                            ), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<String>>() {}.type)
                            ret
                        }
                    }
                }
            }.getOrElse { throwable ->

                throwable.run {
                    // Each thrown failure is reported to the error interceptor as a new Exception
                    // that carries only the original message, not its type or stack trace.
                    ApiConfig.instance.requestErrorInterceptor(actualUrl,getSignOrEncryptPair.first,
                            getSignOrEncryptPair.second?:"",
                            Exception(message))

                    when (this) {
                        is TimeoutException,
                        is SocketTimeoutException -> {
                            // TimeoutException and SocketTimeoutException map to key -7 with code
                            // Timeout.
                            requestErrorHttpCode = -7


                            Serializer.gson.fromJson<BaseRsp<String>>(Serializer.gson.toJson(BaseRsp(
                                    code = BaseRspCode.Timeout.value,
                                    message = ApiClient.codeToMsgMap[requestErrorHttpCode]
                                    ?: error(""),
                                    isSuccess = false,
                                    succMsg = "",
                                    errMsg = "",
                                    debug = null
                            ), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<String>>() {}.type)

                        }
                        else -> {
                            // Any other throwable from execute() maps to key -8 with code
                            // SystemError.
                            requestErrorHttpCode = -8
                            Serializer.gson.fromJson<BaseRsp<String>>(Serializer.gson.toJson(BaseRsp(
                                    code = BaseRspCode.SystemError.value,
                                    message = ApiClient.codeToMsgMap[requestErrorHttpCode]
                                    ?: error(""),
                                    isSuccess = false,
                                    succMsg = "",
                                    errMsg = "",
                                    debug = null
                            ), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<String>>() {}.type)

                        }
                    }
                }
            } ?: Serializer.gson.fromJson<BaseRsp<String>>(Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.SystemError.value,
                            message = ApiClient.codeToMsgMap[-6]
                            ?: error(""),
                            isSuccess = false,
                            succMsg = "",
                            errMsg = "",
                            debug = null
                    ), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<String>>() {}.type)
        } else Serializer.gson.fromJson<BaseRsp<String>>(Serializer.gson.toJson(BaseRsp(
                        code = BaseRspCode.NetWorkUnavailable.value,
                        message = ApiClient.codeToMsgMap[-1]
                        ?: error(""),
                        isSuccess = false,
                        succMsg = "",
                        errMsg = "",
                        debug = null
                ), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<String>>() {}.type)
    }
}
