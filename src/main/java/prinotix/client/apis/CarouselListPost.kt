/*
 * Sends a carousel-list request and turns network, HTTP and parsing outcomes into a
 * BaseRsp<List<CarouselRsp>>. The request is serialized with Serializer.gson, passed through
 * getSignOrEncrypt, shown to ApiConfig's request interceptor and then executed. The reply is
 * DES-decrypted when ApiConfig.instance.isEncrypt is set, then parsed with Gson. Each failure sets
 * a negative internal code, looks its message up in ApiClient.codeToMsgMap and builds an error
 * BaseRsp. A null result from any online branch is replaced at the end by the -6 system error.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 查询轮播列表
 */

suspend fun ApiClient.carouselListPost(
    path: String,
    baseRequest: BaseRequest?
): BaseRsp<List<CarouselRsp>>? {
    // Plain concatenation inserts no separator between host and path, so the path must carry its
    // own leading slash if the host lacks a trailing one.
    val url = ApiConfig.instance.apiHost + path
    var baseRsp: BaseRsp<List<CarouselRsp>>?

    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // 手机没有联网
        val code = BaseRspCode.NetWorkUnavailable.value
        // codeToMsgMap must hold key -1, or error("") throws IllegalStateException; the same holds
        // for every key from -2 to -8 used below.
        val msg = ApiClient.codeToMsgMap[-1] ?: error("")
        val errorRsp = BaseRsp<List<CarouselRsp>>(code, msg, false, "", "", null)

        // The error BaseRsp is written to JSON and parsed back, so the object returned is one Gson
        // built, just like a parsed server reply.
        val errorRspTypeToken = object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
        val errorRspJson = Serializer.gson.toJson(errorRsp, errorRspTypeToken.type)

        baseRsp = Serializer.gson.fromJson(errorRspJson, object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type)

    } else {
        // Starts at 0, takes the HTTP status, and is then overwritten by a negative internal code
        // that keys codeToMsgMap; for example, a 404 becomes -3.
        var responseCode = 0

        var responseBody: String? = null

        val baseRequestTypeToken = object : TypeToken<BaseRequest?>() {}
        val baseRequestJson: String = Serializer.gson.toJson(baseRequest, baseRequestTypeToken.type)

        // getSignOrEncrypt returns the body to send plus an optional sign, and a null sign reaches
        // both interceptors as an empty string.
        val (signOrEncryptedRequestJson: String, sign: String?) = getSignOrEncrypt(baseRequestJson)

        // Runs before the call, with exactly the payload that getCall sends.
        ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncryptedRequestJson, sign ?: "")

        // runCatching covers building and executing the call, and its failures land in getOrElse;
        // onSuccess records the status and body, and map turns them into a BaseRsp.
        baseRsp = runCatching {
            getCall(url, signOrEncryptedRequestJson).execute()
        }.onSuccess {
            responseCode = it.code()
            responseBody = it.body()?.string()!!
        }.map {
            // Despite its name, errorRsp holds the parsed reply on 200 as well as the error
            // responses.
            val errorRsp: BaseRsp<List<CarouselRsp>>? = when (responseCode) {
                200 -> {
                    val responseBodyTypeToken = object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
                    try {
                        // An empty body makes Gson return null, which the null check near the end
                        // turns into the -6 system error.
                        Serializer.gson.fromJson(
                            if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody!!, "KEY_HERE") else responseBody!!,
                            responseBodyTypeToken.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or JSON failure maps to -4 with
                        // ResolveResponseContentError.
                        responseCode = -4
                        val code = BaseRspCode.ResolveResponseContentError.value
                        val msg = ApiClient.codeToMsgMap[responseCode] ?: error("")
                        val resolveResponseContentErrorRsp = BaseRsp<List<CarouselRsp>>(code, msg, false, "", "", null)

                        val resolveResponseContentErrorRspTypeToken = object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
                        val resolveResponseContentErrorRspJson = Serializer.gson.toJson(resolveResponseContentErrorRsp, resolveResponseContentErrorRspTypeToken.type)

                        Serializer.gson.fromJson(
                            resolveResponseContentErrorRspJson,
                            object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                        )
                    }
                }
                404 -> {
                    responseCode = -3
                    val code = BaseRspCode.NotFound.value
                    val msg = ApiClient.codeToMsgMap[responseCode] ?: error("")
                    val notFoundErrorRsp = BaseRsp<List<CarouselRsp>>(code, msg, false, "", "", null)

                    val notFoundErrorRspTypeToken = object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
                    val notFoundErrorRspJson = Serializer.gson.toJson(notFoundErrorRsp, notFoundErrorRspTypeToken.type)

                    Serializer.gson.fromJson(
                        notFoundErrorRspJson,
                        object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                    )
                }
                // A 502 status maps to message key -2.
                502 -> {
                    responseCode = -2
                    val code = BaseRspCode.NotFound.value
                    val msg = ApiClient.codeToMsgMap[responseCode] ?: error("")
                    val badGatewayErrorRsp = BaseRsp<List<CarouselRsp>>(code, msg, false, "", "", null)

                    val badGatewayErrorRspTypeToken = object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
                    val badGatewayErrorRspJson = Serializer.gson.toJson(badGatewayErrorRsp, badGatewayErrorRspTypeToken.type)

                    Serializer.gson.fromJson(
                        badGatewayErrorRspJson,
                        object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                    )
                }
                else -> {
                    // Any other status, such as 500 or 401, maps to -5.
                    responseCode = -5
                    val code = BaseRspCode.NotFound.value
                    val msg = ApiClient.codeToMsgMap[responseCode] ?: error("")
                    val unknownErrorRsp = BaseRsp<List<CarouselRsp>>(code, msg, false, "", "", null)

                    val unknownErrorRspTypeToken = object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
                    val unknownErrorRspJson = Serializer.gson.toJson(unknownErrorRsp, unknownErrorRspTypeToken.type)

                    Serializer.gson.fromJson(
                        unknownErrorRspJson,
                        object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                    )
                }
            }
            errorRsp
        }.getOrElse {
            // Only the message of the thrown error is passed on, wrapped in a new Exception, so
            // the interceptor sees neither the original type nor its stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, signOrEncryptedRequestJson, sign ?: "", Exception(it.message))

            // Both timeout types map to -7 with BaseRspCode.Timeout, and any other throwable maps
            // to -8 with SystemError.
            if (it is TimeoutException || it is SocketTimeoutException) {
                // 网络连接或请求超时
                responseCode = -7
                val code = BaseRspCode.Timeout.value
                val msg = ApiClient.codeToMsgMap[responseCode] ?: error("")
                val timeoutErrorRsp = BaseRsp<List<CarouselRsp>>(code, msg, false, "", "", null)

                val timeoutErrorRspTypeToken = object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
                val timeoutErrorRspJson = Serializer.gson.toJson(timeoutErrorRsp, timeoutErrorRspTypeToken.type)
                val timeoutBaseRsp: BaseRsp<List<CarouselRsp>>? = Serializer.gson.fromJson(
                    timeoutErrorRspJson,
                    object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type
                )
                timeoutBaseRsp

            } else {
                responseCode = -8
                val code = BaseRspCode.SystemError.value
                val msg = ApiClient.codeToMsgMap[responseCode] ?: error("")
                val systemErrorRsp = BaseRsp<List<CarouselRsp>>(code, msg, false, "", "", null)

                val systemErrorRspTypeToken = object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
                val systemErrorRspJson = Serializer.gson.toJson(systemErrorRsp, systemErrorRspTypeToken.type)
                val systemBaseRsp: BaseRsp<List<CarouselRsp>>? = Serializer.gson.fromJson(
                    systemErrorRspJson,
                    object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type
                )
                systemBaseRsp
            }
        }

        // Reached when a branch yielded null, such as an empty 200 body; the message comes from
        // key -6.
        if (baseRsp == null) {
            //系统错误
            val code = BaseRspCode.SystemError.value
            val msg = ApiClient.codeToMsgMap[-6] ?: error("")
            val systemErrorRsp = BaseRsp<List<CarouselRsp>>(code, msg, false, "", "", null)

            val systemErrorRspTypeToken = object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
            val systemErrorRspJson = Serializer.gson.toJson(systemErrorRsp, systemErrorRspTypeToken.type)

            baseRsp = Serializer.gson.fromJson(
                systemErrorRspJson,
                object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
            )
        }
    }
    return baseRsp
}
