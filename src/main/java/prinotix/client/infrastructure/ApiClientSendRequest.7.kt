/*
 * Runs one API call and always turns its outcome into a value of the caller's type. When the
 * network is down and disk caching is off, it builds a failure response locally. Otherwise it
 * serializes the request, passes it through getSignOrEncrypt and the configured interceptors, and
 * executes the call. The HTTP status or the caught exception is then mapped to a BaseRsp error
 * built from ApiClient.codeToMsgMap. Every error branch round-trips the BaseRsp through Gson, so
 * all results take the same parsed shape.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 发送请求
 *
 * @param path 请求路径
 * @param baseReqest 请求对象
 * @return 返回结果
 */
fun <Rep : Any?> ApiClient.sendRequest(
    path: String,
    baseReqest: BaseReq<Any>
): Rep {
    // The host and path are joined as they are, with no separator added.
    val url = ApiConfig.instance.apiHost + path
    var result: Any? = null
    // The HTTP call is skipped only when both checks fail; with DiskCacheInterceptor enabled the
    // request goes ahead even offline.
    if (ApiConfig.instance.checkNetWork.invoke().not() && DiskCacheInterceptor.enable.not()) {
        val responseCode = BaseRspCode.NetWorkUnavailable
        val msg = ApiClient.codeToMsgMap.get(-1)
        // A missing message for the key throws IllegalStateException out of sendRequest instead of
        // returning a response; the same holds for every error branch below.
        val errorMsg = msg ?: throw IllegalStateException("")
        result = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
            responseCode.value, errorMsg,
            false, "", "", null), object: ApiClient680Type1() {}.type
        ), object: ApiClient680Type2() {}.type)
    } else {
        var responseString = ""
        var responseCode = 0
        val requestBodyJson = Serializer.gson.toJson(baseReqest, object: ApiClient680Type3() {}.type)
        // first is the body that is sent; second is only handed to the interceptors, with null
        // replaced by "".
        val encryptedResult = getSignOrEncrypt(requestBodyJson)
        // 请求之前
        ApiConfig.instance.requestBodyInterceptor.invoke(
            url,
            encryptedResult.first,
            encryptedResult.second ?: ""
        )
        // Any throwable from building, executing or reading the call is captured here. A null body
        // fails the !! and is reported through the generic branch with key -8.
        val httpCallResult = runCatching {
            getCall(url, encryptedResult.first).execute().let { it to it.body?.string()!! }
        }
        val requestError = httpCallResult.exceptionOrNull()
        if (httpCallResult.isSuccess) {
            val httpCall = httpCallResult.getOrThrow()
            responseCode = httpCall.first.code
            responseString = httpCall.second
            // Keys used: 200 parses the body, 502 uses -2, 404 uses -3, and any other status uses
            // -5. For example, 201 or 500 both become the -5 response.
            result = when (responseCode) {
                200 -> {
                    try {
                        // A null isEncrypt fails the !! inside this try, so it ends as the -4
                        // parse-error response.
                        if (ApiConfig.instance.isEncrypt!!) {
                            responseString = Utils.decryptDES(responseString, "DES_KEY_PLACEHOLDER")
                        }
                        // A decryption or JSON error on this path falls into the catch and yields
                        // the -4 response.
                        Serializer.gson.fromJson(responseString, object: ApiClient680Type8() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        // This val shadows the outer Int responseCode; its value is what goes into
                        // BaseRsp.
                        val responseCode = BaseRspCode.ResolveResponseContentError
                        val msg = ApiClient.codeToMsgMap.get(-4)
                        val errorMsg = msg ?: throw IllegalStateException("")
                        val fromJson = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(BaseRsp<Any>(responseCode.value, errorMsg, false, "", "", null), object: ApiClient680Type9() {}.type),
                            object: ApiClient680Type10() {}.type)
                        fromJson
                    }
                }
                502 -> {
                    responseCode = -2
                    val responseCode = BaseRspCode.NotFound
                    val msg = ApiClient.codeToMsgMap.get(-2)
                    val errorMsg: String = msg ?: throw IllegalStateException("")
                    val fromJson = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(BaseRsp<Any>(responseCode!!.value, errorMsg, false, "", "", null), object: ApiClient680Type4() {}.type),
                        object: ApiClient680Type5() {}.type
                    )
                    fromJson
                }
                404 -> {
                    responseCode = -3
                    val responseCode = BaseRspCode.NotFound
                    val msg = ApiClient.codeToMsgMap.get(-3)
                    val errorMsg: String = msg ?: throw IllegalStateException("")
                    val fromJson = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(BaseRsp<Any>(responseCode!!.value, errorMsg, false, "", "", null), object: ApiClient680Type6() {}.type),
                        object: ApiClient680Type7() {}.type
                    )
                    fromJson
                }
                else -> {
                    responseCode = -5
                    val responseCode = BaseRspCode.NotFound
                    val msg = ApiClient.codeToMsgMap.get(-5)
                    val errorMsg: String = msg ?: throw IllegalStateException("")
                    val fromJson = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(BaseRsp<Any>(responseCode!!.value, errorMsg, false, "", "", null), object: ApiClient680Type11() {}.type),
                        object: ApiClient680Type12() {}.type
                    )
                    fromJson
                }
            }
        }
        // Reached only when runCatching failed, so result is still null here and gets set below.
        requestError?.let {
            // The interceptor receives a new Exception carrying only the message, not the original
            // type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, encryptedResult.first, encryptedResult.second ?: "", Exception(it.message))
            when(it) {
                // 超时异常
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    val responseCode = BaseRspCode.Timeout
                    val msg = ApiClient.codeToMsgMap.get(-7)
                    val errorMsg: String = msg ?: throw IllegalStateException("")
                    val fromJson = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(BaseRsp<Any>(responseCode!!.value, errorMsg, false, "", "", null), object: ApiClient680Type13() {}.type),
                        object: ApiClient680Type14() {}.type
                    )
                    result = fromJson
                }
                else ->{
                    responseCode = -8
                    val responseCode = BaseRspCode.SystemError
                    val msg = ApiClient.codeToMsgMap.get(-8)
                    val errorMsg: String = msg ?: throw IllegalStateException("")
                    val fromJson = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(BaseRsp<Any>(responseCode!!.value, errorMsg, false, "", "", null), object: ApiClient680Type15() {}.type),
                        object: ApiClient680Type16() {}.type
                    )
                    result = fromJson
                }
            }
        }
        // result can still be null after a 200, because Gson returns null for an empty body. That
        // case becomes the -6 SystemError response.
        result?.let {

        } ?: run {
            val responseCode = BaseRspCode.SystemError
            val msg = ApiClient.codeToMsgMap.get(-6)
            val errorMsg = msg ?: throw IllegalStateException("")
            result = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                responseCode.value, errorMsg,
                false, "", "", null), object: ApiClient680Type17() {}.type
            ), object: ApiClient680Type18() {}.type)
        }
    }
    // The cast is unchecked because of erasure. A mismatch with Rep shows up as a
    // ClassCastException at the caller's use site, not here.
    return result as Rep
}
