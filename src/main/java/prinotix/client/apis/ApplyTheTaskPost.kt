/*
 * Sends the apply-task POST and turns the outcome into a BaseRsp<ApplyTheTaskRsp>. The response is
 * either parsed from the server body or built locally from a BaseRspCode and a message. The
 * request JSON comes from Gson and passes through client.getSignOrEncrypt. It is then reported to
 * ApiConfig's body interceptor and executed through client.getCall. HTTP statuses and thrown
 * exceptions map to negative local codes, and each code selects a message from
 * ApiClient.codeToMsgMap.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.ApplyTheTaskRsp
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Some failures outside execute() are not caught here and reach the caller. Examples are a
 * response with no body, or a local code that has no entry in ApiClient.codeToMsgMap.
 */
suspend fun applyTheTaskPost(client: ApiClient, path: String, baseRequest: Any): BaseRsp<ApplyTheTaskRsp>? {

    val url = ApiConfig.instance.apiHost + path

    val baseRsp: BaseRsp<ApplyTheTaskRsp>?

    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // If no network is reported and disk caching is off, no request is sent. The local code -1
        // only picks the message, while the response carries BaseRspCode.NetWorkUnavailable. When
        // DiskCacheInterceptor.enable is true, the request goes ahead even offline.
        val code = -1
            val noNetworkRsp = BaseRsp<ApplyTheTaskRsp>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                false, "", "", null
            )
            // The built response is written out as BaseRsp<*> and read back as
            // BaseRsp<ApplyTheTaskRsp>, giving a typed object whose null payload stays null. Every
            // local error branch below repeats this round trip.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    noNetworkRsp, object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<ApplyTheTaskRsp>>() {}.type
            )
    } else {

        // Holds the HTTP status after execute(). It is then overwritten with a negative local
        // code, used only as the key into codeToMsgMap.
        var requestCode = 0

        // The request is serialized with the BaseReq<Any> type token, whatever the runtime type of
        // baseRequest. The first value of the returned pair is the body that is sent. The second
        // is nullable and reaches the interceptors as "" when null.
        val requestBodyContent = client.getSignOrEncrypt(
            Serializer.gson.toJson(
                baseRequest,
                object: TypeToken<BaseReq<Any>>() {}.type
            ) )

        // Runs before the call is executed, so the interceptor sees the request body even when the
        // call later fails.
        ApiConfig.instance.requestBodyInterceptor(url, requestBodyContent.first, requestBodyContent.second ?: "")

        // Only exceptions from getCall or execute() become a failure handled by getOrElse.
        // Result.map does not catch, so anything thrown inside the map block leaves this function,
        // except errors caught in the 200 branch.
        val response = runCatching {
            client.getCall(url, requestBodyContent.first).execute()
        }.map { httpResponse ->
            requestCode = httpResponse.code()
            var responseBody = httpResponse.body()?.string()!!

            // A 404 maps to -3 and a 502 to -2. Any other non-200 status, such as 500 or 401, maps
            // to -5.
            when (requestCode) {
                200 -> try {
                    // Response bodies are DES-encrypted when encryption is enabled
                    if (ApiConfig.instance.isEncrypt) {
                        // Decryption sits inside the try, so a body that fails to decrypt is
                        // handled like one that fails to parse.
                        responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                    }
                    // Gson returns null for an empty body, and that null is later picked up by the
                    // -6 branch.
                    Serializer.gson.fromJson<BaseRsp<ApplyTheTaskRsp>>(
                        responseBody, object : TypeToken<BaseRsp<ApplyTheTaskRsp>>() {}.type
                    )
                } catch (parseException: Exception) {
                    parseException.printStackTrace()
                    // A decrypt or parse failure becomes -4 and is reported with
                    // BaseRspCode.ResolveResponseContentError.
                    requestCode = -4
                    val resolveErrorRsp = BaseRsp<ApplyTheTaskRsp>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[requestCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            )
                    Serializer.gson.fromJson<BaseRsp<ApplyTheTaskRsp>>(
                                Serializer.gson.toJson(
                                    resolveErrorRsp, object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<BaseRsp<ApplyTheTaskRsp>>() {}.type
                            )
                }
                404 -> {
                    requestCode = -3
                    val notFoundRsp = BaseRsp<ApplyTheTaskRsp>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[requestCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            )
                    Serializer.gson.fromJson<BaseRsp<ApplyTheTaskRsp>>(
                                Serializer.gson.toJson(
                                    notFoundRsp, object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<BaseRsp<ApplyTheTaskRsp>>() {}.type
                            )
                }
                502 -> {
                    requestCode = -2
                    val badGatewayRsp = BaseRsp<ApplyTheTaskRsp>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[requestCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            )
                    Serializer.gson.fromJson<BaseRsp<ApplyTheTaskRsp>>(
                                Serializer.gson.toJson(
                                    badGatewayRsp, object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<BaseRsp<ApplyTheTaskRsp>>() {}.type
                            )
                }
                else -> {
                    // For example, a 500 status lands here, so requestCode becomes -5 and the
                    // message is codeToMsgMap[-5].
                    requestCode = -5
                    val unexpectedCodeRsp = BaseRsp<ApplyTheTaskRsp>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[requestCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            )
                    Serializer.gson.fromJson<BaseRsp<ApplyTheTaskRsp>>(
                                Serializer.gson.toJson(
                                    unexpectedCodeRsp, object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<BaseRsp<ApplyTheTaskRsp>>() {}.type
                            )
                }
            }
        }.getOrElse { requestException ->
            ApiConfig.instance.requestErrorInterceptor(
                url,
                requestBodyContent.first,
                requestBodyContent.second ?: "",
                Exception(requestException.message)
            )

            // requestErrorInterceptor above receives a new Exception carrying only the message, so
            // the original type and stack trace are not passed on. This classification still
            // checks the original exception.
            when (requestException) {
                is TimeoutException, is SocketTimeoutException -> {

                    // Both java.util.concurrent and socket timeouts map to -7 with
                    // BaseRspCode.Timeout.
                    requestCode = -7
                    val timeOutRsp = BaseRsp<ApplyTheTaskRsp>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[requestCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            )
                    Serializer.gson.fromJson<BaseRsp<ApplyTheTaskRsp>>(
                                Serializer.gson.toJson(
                                    timeOutRsp, object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<BaseRsp<ApplyTheTaskRsp>>() {}.type
                            )
                }
                else -> {
                    // Any other failure from getCall or execute(), such as a refused connection,
                    // maps to -8 with BaseRspCode.SystemError.
                    requestCode = -8
                    val noNetworkRsp = BaseRsp<ApplyTheTaskRsp>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[requestCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            )
                    Serializer.gson.fromJson<BaseRsp<ApplyTheTaskRsp>>(
                                Serializer.gson.toJson(
                                    noNetworkRsp, object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<BaseRsp<ApplyTheTaskRsp>>() {}.type
                            )
                }
            }
        }

        // Reached when a 200 response had an empty body and parsing yielded null. That case
        // becomes -6 with BaseRspCode.SystemError.
        baseRsp = response ?: run {
            requestCode = -6
            val errorRsp = BaseRsp<ApplyTheTaskRsp>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[requestCode] ?: throw IllegalStateException(""),
                false, "", "", null
            )
            Serializer.gson.fromJson<BaseRsp<ApplyTheTaskRsp>>(
                Serializer.gson.toJson(
                    errorRsp, object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<ApplyTheTaskRsp>>() {}.type
            )
        }
    }

    return baseRsp
}
