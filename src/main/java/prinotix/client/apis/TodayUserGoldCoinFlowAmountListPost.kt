/*
 * Sends one POST for the today gold-coin flow amount list and turns every outcome into a parsed
 * BaseRsp. It runs inside the ApiClient and ApiConfig scopes. The body is serialized, signed or
 * encrypted, handed to the request interceptor and then executed synchronously. A 200 reply is
 * decrypted when isEncrypt is set, then parsed. Other statuses and thrown failures become error
 * responses, built by errorJson under negative message codes.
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
 * Posts [body] to [url] for getTodayUserGoldCoinFlowAmountList and maps HTTP status codes
 * and request failures to error responses.
 */
suspend fun todayUserGoldCoinFlowAmountListPost(client: ApiClient, url: String, body: Any?): Any? =
        with(client) { ApiConfig.instance.run {
            val URL = apiHost + url
            // The call fails fast only when the network is down and DiskCacheInterceptor.enable is
            // off; with the flag set, the request proceeds even without a network.
            if (!checkNetWork() && !DiskCacheInterceptor.enable) {
                return errorJson(BaseRspCode.NetWorkUnavailable, -1)
                        .json2<Any?, BaseRsp<Any>>()
            }
            val gbody = body.client2Json()
            // From here on, body is the destructured signed or encrypted payload, not the
            // parameter. A null sign is passed on as an empty string.
            val (body, sign) = client.getSignOrEncrypt(gbody)

            requestBodyInterceptor(URL, body, sign ?: "")
            var responseBody: String? = null
            var code = 0
            var baseRsp: Any? = null
            runCatching {
                client.getCall(URL, body).execute()
            }.mapCatching { response ->
                code = response.code()

                // A missing body throws, and onFailure turns that into the -8 SystemError
                // response.
                responseBody = response.body()?.string() ?: throw NullPointerException()

                baseRsp = when (code) {
                    200 -> {
                        try {
                            if (isEncrypt) {
                                responseBody = Utils.decryptDES(responseBody!!, "DES_KEY_PLACEHOLDER")
                            }
                            responseBody!!.json2<Any?, BaseRsp<Any>>()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A decryption or parse failure gives message code -4 with
                            // ResolveResponseContentError instead of propagating.
                            code = -4
                            errorJson(BaseRspCode.ResolveResponseContentError, -4)
                                    .json2<Any?, BaseRsp<Any>>()
                        }
                    }
                    // For example, a 502 gives -2, a 404 gives -3, and any other status such as
                    // 500 gives -5. All three carry NotFound as the rspCode and differ only in the
                    // message looked up by code.
                    502 -> {
                        code = -2
                        errorJson(BaseRspCode.NotFound, -2).json2<Any?, BaseRsp<Any>>()
                    }
                    404 -> {
                        code = -3
                        errorJson(BaseRspCode.NotFound, -3).json2<Any?, BaseRsp<Any>>()
                    }
                    else -> {
                        code = -5
                        errorJson(BaseRspCode.NotFound, -5).json2<Any?, BaseRsp<Any>>()
                    }
                }

            }.onFailure {
                requestErrorInterceptor(URL, body, sign ?: "", Exception(it.message))
                // Only timeouts get -7 with Timeout; every other failure, including the missing
                // body above, gets -8.
                if (it is TimeoutException || it is SocketTimeoutException) {
                    code = -7
                    baseRsp = errorJson(BaseRspCode.Timeout, -7)
                            .json2<Any?, BaseRsp<Any>>()
                } else {
                    code = -8
                    baseRsp = errorJson(BaseRspCode.SystemError, -8)
                            .json2<Any?, BaseRsp<Any>>()
                }

            }

            // This covers a parse that returned null, giving -6 with SystemError.
            if (baseRsp == null) {
                baseRsp = errorJson(BaseRspCode.SystemError, -6).json2<Any?, BaseRsp<Any>>()
            }
            return baseRsp
        } }

/**
 * Serializes an error response carrying the code of [rspCode] and the message registered
 * under [msgCode].
 */
private fun errorJson(rspCode: BaseRspCode, msgCode: Int): String {
    // The message comes from ApiClient.codeToMsgMap, and an unregistered msgCode throws
    // IllegalStateException.
    val msg = ApiClient.codeToMsgMap[msgCode] ?: error("")
    // It is serialized with Serializer.gson, so the caller parses it through the same json2 path
    // as a real server reply.
    return Serializer.gson.toJson(BaseRsp<Any?>(rspCode.value, msg, false, "", "", null),
            object : TypeToken<BaseRsp<*>>() {}.type)
}
