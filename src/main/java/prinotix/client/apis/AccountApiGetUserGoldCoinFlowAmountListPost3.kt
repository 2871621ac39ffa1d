/*
 * Runs one request for a user's gold-coin flow list and turns every outcome into a response object
 * instead of throwing on network or HTTP failures. The request is serialized with Gson and passed
 * through getSignOrEncrypt. It is then reported to the request-body interceptor and executed
 * synchronously through getCall. A 200 body is optionally DES-decrypted and parsed. Other
 * statuses, exceptions and timeouts each become a BaseRsp that carries the message for a fixed
 * negative key in ApiClient.codeToMsgMap.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 获取用户金币余额流水列表
 */
fun ApiClient.accountApiGetUserGoldCoinFlowAmountListPost3(
    path: String,
    baseRequest: Any?,
): Any? {

    // The path is appended with no separator added, so it must bring its own leading slash if
    // apiHost has no trailing one.
    val url = ApiConfig.instance.apiHost + path

    // Returns early only when the network check fails and the disk cache is off; with the cache
    // enabled the request goes ahead even offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Each made-up error is a BaseRsp that is serialized and then re-parsed with the token
        // types, so it comes back in the same form as a parsed server body. A missing codeToMsgMap
        // key makes error("") throw here, and that exception reaches the caller.
        return Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), AccountApiGetUserGoldCoinFlowAmountListPost3Token1().type
                ), AccountApiGetUserGoldCoinFlowAmountListPost3Token2().type
            )

    } else {
        var statusCode: Int
        // getSignOrEncrypt returns a pair. Its first part is the body getCall sends, and its
        // optional second part goes only to the interceptors, as an empty string when null.
        val enReqJson = getSignOrEncrypt(
            Serializer.gson.toJson(
                    baseRequest
                , AccountApiGetUserGoldCoinFlowAmountListPost3Token3().type
            )
        )

        // Runs before execution, so the interceptor sees every request that goes out, including
        // ones that later fail.
        ApiConfig.instance.requestBodyInterceptor.invoke(url, enReqJson.first, enReqJson.second ?: "")
        // execute() blocks the calling thread. Exceptions from it or from the mapping below reach
        // getOrElse, and a null result falls through to the trailing elvis, which builds a
        // SystemError response with the -6 message.
        return runCatching {
            getCall(url, enReqJson.first).execute()
        }.mapCatching { response: Response ->
            statusCode = response.code()
            // A missing body throws here; mapCatching catches that, so the result comes from the
            // -8 branch below.
            var body = response.body()?.string()!!
            when (statusCode) {
                200 ->  try {

                    // Decryption must come before parsing because Gson reads the plaintext.
                    if (ApiConfig.instance.isEncrypt) {
                        body = Utils.decryptDES(body, "des-key-placeholder")
                    }
                    // Gson returns null for an empty body, so an empty 200 reply reaches the final
                    // -6 fallback rather than the catch block.
                    Serializer.gson.fromJson<Any?>(
                        body,
                        AccountApiGetUserGoldCoinFlowAmountListPost3Token8().type
                    )
                } catch (e: Exception) {
                    // Catches both decryption and JSON errors and turns either one into a
                    // ResolveResponseContentError response with the -4 message.
                    statusCode = -4
                    e.printStackTrace()
                    Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), AccountApiGetUserGoldCoinFlowAmountListPost3Token9().type
                            ), AccountApiGetUserGoldCoinFlowAmountListPost3Token10().type
                        )

                }
                // Non-200 statuses map to message keys: 404 to -3, 502 to -2, and any other status
                // to -5. For example, a 500 reply gets the -5 message.
                404 -> {
                    statusCode = -3
                    Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), AccountApiGetUserGoldCoinFlowAmountListPost3Token6().type
                            ), AccountApiGetUserGoldCoinFlowAmountListPost3Token7().type
                        )

                }
                502 -> {
                    statusCode = -2
                    Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), AccountApiGetUserGoldCoinFlowAmountListPost3Token4().type
                            ), AccountApiGetUserGoldCoinFlowAmountListPost3Token5().type
                        )

                }
                else -> {
                    statusCode = -5
                    Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), AccountApiGetUserGoldCoinFlowAmountListPost3Token11().type
                            ), AccountApiGetUserGoldCoinFlowAmountListPost3Token12().type
                        )

                }
            }

        }.onFailure {
            // Runs only on failure. It receives a new Exception that holds just the message, so
            // the original exception type and stack trace are not passed on.
            ApiConfig.instance.requestErrorInterceptor.invoke(url ,enReqJson.first , enReqJson.second ?: "" , Exception(it.message))
        }.getOrElse {
            // Both timeout types give the -7 Timeout response. Any other failure, such as a
            // connection error or an exception thrown while mapping, gives the -8 SystemError
            // response.
            if (it is TimeoutException || it is SocketTimeoutException) {
                statusCode = -7
                Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), AccountApiGetUserGoldCoinFlowAmountListPost3Token13().type
                        ), AccountApiGetUserGoldCoinFlowAmountListPost3Token14().type
                    )

            } else {
                statusCode = -8
                Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), AccountApiGetUserGoldCoinFlowAmountListPost3Token15().type
                        ), AccountApiGetUserGoldCoinFlowAmountListPost3Token16().type
                    )


            }
        } ?: Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), AccountApiGetUserGoldCoinFlowAmountListPost3Token17().type
                ), AccountApiGetUserGoldCoinFlowAmountListPost3Token18().type
            )
    }

}
