/*
 * Sends a signed or encrypted request body to a route on the configured API host and turns every
 * outcome into a parsed response object. getSignOrEncrypt and getCall build the request,
 * runCatching runs it synchronously, and the result is chosen by HTTP status or by exception type.
 * Each non-success path builds a BaseRsp with a BaseRspCode and a message looked up in
 * ApiClient.codeToMsgMap by a local negative status. It then passes that through gson() and map()
 * so callers get the same shape as a parsed server reply. The request still goes out when
 * checkNetWork reports false, as long as DiskCacheInterceptor is enabled.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

private suspend fun ApiClient.sendRequest(route: String, encryptReq: BaseReq<Any>): Any? {
    // Stays null if map() yields null in any branch below; the null check near the end covers that
    // case.
    var result: Any? = null
    var url = ApiConfig.instance.apiHost + route
    // Local negative codes serve only as keys into codeToMsgMap; a missing key throws
    // IllegalStateException out of this function.
    var status = -1
    if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
        var body: String = ""
        // first is sent to getCall as the request body; second, when null, is passed to the
        // interceptors as an empty string.
        val bodyPair = getSignOrEncrypt(encryptReq.gson())
        val requestBodyHandler = ApiConfig.instance.requestBodyInterceptor
        requestBodyHandler.invoke(url, bodyPair.first, bodyPair.second ?: "")
        // Any exception from execute lands in onFailure, including the NullPointerException thrown
        // for a missing response body, so body is only read on success.
        kotlin.runCatching {
            //发送请求并返回结果
            getCall(url, bodyPair.first).execute().also { body = it.body()?.string() ?: throw NullPointerException() }
        }.apply {
            onSuccess { resp ->
                status = resp.code()
                result = when (status) {
                    200 -> {
                        try {
                            // With isEncrypt on, the raw body is DES-decrypted with a fixed key
                            // before parsing; a failure here or in map is reported as status -4.
                            val requestResult = if (ApiConfig.instance.isEncrypt)
                                Utils.decryptDES(body, "CHANGEME") // 解密
                                else body
                            requestResult.map<Any>() // 解析结果
                        } catch (e: Exception) {
                            @Suppress("ThrowableNotThrown")
                            e.printStackTrace()
                            status = -4
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[status] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ).gson().map()
                        }
                    }
                    // 404 and 502 both report BaseRspCode.NotFound and differ only in the message
                    // key (-3 versus -2).
                    404 -> {
                        status = -3
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[status] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ).gson().map()
                    }
                    502 -> {
                        status = -2
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[status] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ).gson().map()
                    }
                    else -> {
                        // Every other status lands here, including other 2xx codes such as 201.
                        status = -5 // 其他网络错误
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[status] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ).gson().map()
                    }
                }
            }

            //异常处理
            onFailure {
                val requestErrorHandler = ApiConfig.instance.requestErrorInterceptor
                // The error interceptor receives a new Exception carrying only the message, not
                // the original type or stack trace.
                requestErrorHandler.invoke(url, bodyPair.first, bodyPair.second ?: "", Exception(it.message))
                // For example, a SocketTimeoutException from execute maps to status -7 with
                // BaseRspCode.Timeout, while any other exception maps to -8 with SystemError.
                result = when (it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        status = -7
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[status] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ).gson().map()
                    }
                    else -> { //其他异常
                        status = -8
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[status] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ).gson().map()
                    }
                }
            }
        }

        // Only one of onSuccess and onFailure runs; a null here means that branch's map() returned
        // null.
        if (result == null) {
            status = -6
            result = BaseRsp<Any?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[status] ?: throw IllegalStateException(""),
                false,
                "",
                "",
                null
            ).gson().map()
        }
    } else {
        // Reached only when checkNetWork reports false and the disk cache is disabled, so no
        // request is made.
        status = -1
        result = BaseRsp<Any?>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[status] ?: throw IllegalStateException(""),
            false,
            "",
            "",
            null
        ).gson().map()
    }
    return result
}
