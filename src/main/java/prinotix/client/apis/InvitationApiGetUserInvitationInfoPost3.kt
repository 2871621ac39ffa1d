/*
 * Sends one request for a BaseRsp<DataModel> and turns every outcome into such a response rather
 * than letting the mapped failures escape. The request is serialized to JSON, passed through
 * getSignOrEncrypt, reported to requestBodyInterceptor, then executed synchronously inside
 * runCatching. A completed exchange is mapped by HTTP status, a thrown exception by its type, and
 * a case that still leaves no response gets a generic system error. Each error response comes from
 * errorRspJson, which pairs a BaseRspCode with a negative code that selects the message in
 * ApiClient.codeToMsgMap.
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

// Serializes a failed BaseRsp whose message is looked up by the given error code
private fun errorRspJson(code: BaseRspCode, errorCode: Int): String {
    // checkNotNull throws IllegalStateException when codeToMsgMap has no entry for errorCode, so
    // every negative code used below must have a message.
    val message = checkNotNull(ApiClient.codeToMsgMap[errorCode]) { "" }
    val rsp = BaseRsp<DataModel>(code.value, message, false, "", "", null)
    // The anonymous TypeToken subclass keeps the DataModel type argument, which a plain class
    // literal would lose to erasure.
    return Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<DataModel>>() {}.type)
}

fun ApiClient.invitationApiGetUserInvitationInfoPost3(path: String, baseRequest: BaseRequest): BaseRsp<DataModel>? {
    val url = ApiConfig.instance.apiHost + path
    var baseRsp: BaseRsp<DataModel>? = null
    var responseCode = 0
    var responseBody: String? = null

    // When offline with the disk cache disabled, this returns code -1 at once, before any
    // serialization; with the cache enabled the call proceeds even offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val baseRspJson = errorRspJson(BaseRspCode.NetWorkUnavailable, -1)
        baseRsp = Serializer.gson.fromJson(baseRspJson, object : TypeToken<BaseRsp<DataModel>>() {}.type)
        return baseRsp
    }

    val requestJson = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseRequest>() {}.type)
    // The pair's first value is what getCall sends; the second may be null and is passed on as an
    // empty string.
    val signOrEncrypt = getSignOrEncrypt(requestJson)
    ApiConfig.instance.requestBodyInterceptor(
        url, signOrEncrypt.first, signOrEncrypt.second?: ""
    )

    // Exceptions from execute, timeouts included, are captured here and handled in the isFailure
    // branch below.
    val result = kotlin.runCatching {
        this@invitationApiGetUserInvitationInfoPost3.getCall(url, signOrEncrypt.first).execute()
    }

    result.onSuccess { response ->
        //响应码
        responseCode = response.code()
        responseBody = response.body()?.string()!!
        // Status 200 is parsed, 404 yields -3, 502 yields -2, and any other status yields -5.
        when (response.code()) {
            200 -> {
                try {
                    //如果是加密 则进行解密
                    if (ApiConfig.instance.isEncrypt) {
                        // Decryption runs before parsing so Gson receives the decrypted text.
                        responseBody = Utils.decryptDES(responseBody!!, "DES_KEY_PLACEHOLDER")
                    }
                    baseRsp = Serializer.gson.fromJson(
                        responseBody!!,
                        object : TypeToken<BaseRsp<DataModel>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any decryption or parsing error becomes -4 with ResolveResponseContentError.
                    responseCode = -4
                    baseRsp = Serializer.gson.fromJson(
                        errorRspJson(
                            BaseRspCode.ResolveResponseContentError,
                            -4
                        ), object : TypeToken<BaseRsp<DataModel>>() {}.type
                    )
                }
            }
            404 -> {
                responseCode = -3
                baseRsp = Serializer.gson.fromJson(
                    errorRspJson(BaseRspCode.NotFound, -3),
                    object : TypeToken<BaseRsp<DataModel>>() {}.type
                )
            }
            502 -> {
                responseCode = -2
                baseRsp = Serializer.gson.fromJson(
                    errorRspJson(BaseRspCode.NotFound, -2),
                    object : TypeToken<BaseRsp<DataModel>>() {}.type
                )
            }
            else -> {
                responseCode = -5
                baseRsp = Serializer.gson.fromJson(
                    errorRspJson(BaseRspCode.NotFound, -5),
                    object : TypeToken<BaseRsp<DataModel>>() {}.type
                )
            }
        }
    }

    //请求失败
    if (result.isFailure) {
        // The interceptor receives a new Exception that holds only the original message, not its
        // type or stack trace.
        result.exceptionOrNull().let {
            //请求错误回调
            ApiConfig.instance.requestErrorInterceptor(
                url, signOrEncrypt.first, signOrEncrypt.second?: "", kotlin.Exception(it?.message)
            )
            //是超时错误
            if (it is TimeoutException || it is SocketTimeoutException) {
                responseCode = -7
                baseRsp = Serializer.gson.fromJson(
                    errorRspJson(BaseRspCode.Timeout, -7),
                    object : TypeToken<BaseRsp<DataModel>>() {}.type
                )
            } else {
                //是其他的错误
                responseCode = -8
                baseRsp = Serializer.gson.fromJson(
                    errorRspJson(BaseRspCode.SystemError, -8),
                    object : TypeToken<BaseRsp<DataModel>>() {}.type
                )
            }
        }
    }

    // Covers a 200 body that Gson parses to null, for example the literal text null, which then
    // yields -6 with SystemError.
    if (baseRsp == null) {
        baseRsp = Serializer.gson.fromJson(
            errorRspJson(BaseRspCode.SystemError, -6),
            object : TypeToken<BaseRsp<DataModel>>() {}.type
        )
    }

    return baseRsp
}
