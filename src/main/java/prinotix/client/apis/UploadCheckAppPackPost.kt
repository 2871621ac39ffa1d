/*
 * Sends a serialized request to the configured API host and turns every HTTP status or transport
 * failure into a BaseRsp. encodeJson and decodeJson pass a TypeToken of the reified type to Gson,
 * so generic arguments such as BaseRsp<D> are kept during conversion. uploadCheckAppPackPost
 * encodes the request, passes it through getSignOrEncrypt, reports it to the request-body
 * interceptor and runs the call. It then maps the outcome to a local negative code whose message
 * comes from ApiClient.codeToMsgMap. Each fallback response is built as an object and
 * round-tripped through JSON to produce the declared type.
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
 * PublishedApi lets the public inline function below call this internal helper from other modules.
 */
@PublishedApi
internal inline fun <reified T> encodeJson(baseReq: T): String {
    val jsonType = object : TypeToken<T>() {}.type
    return Serializer.gson.toJson(baseReq, jsonType)
}

/**
 * Gson returns null for a null json string, so callers must handle a null result.
 */
@PublishedApi
internal inline fun <reified T> decodeJson(json: String?): T? {
    val jsonType = object : TypeToken<T>() {}.type
    return Serializer.gson.fromJson(json, jsonType)
}

/**
 * Although this function suspends, the call runs through execute(), which blocks the calling
 * thread until the response or an exception arrives.
 */
suspend inline fun <reified T, reified D> ApiClient.uploadCheckAppPackPost(
    path: String,
    baseReqest: T
): BaseRsp<D>? {
    val realUrl = ApiConfig.instance.apiHost + path
    // When the network check fails but DiskCacheInterceptor.enable is set, the request is still
    // attempted. Otherwise no call is made and the network-unavailable response, with message -1,
    // is returned.
    return if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
        var basicBaseRsp: BaseRsp<D>? = null
        val base = encodeJson(baseReqest)
        val signResult = getSignOrEncrypt(base)
        // A null second element of the sign result is reported to the interceptor as an empty
        // string.
        ApiConfig.instance.requestBodyInterceptor.invoke(realUrl,signResult.first,signResult.second ?: "")
        // Stays -6 if no branch below assigns a response. The final fallback uses the message for
        // -6.
        var code = -6
        var responseBody : String? = null
        // runCatching turns an exception from building or executing the call into a failure result
        // instead of throwing it.
        val response = runCatching { getCall(realUrl,signResult.first).execute() }
        if (response.isSuccess) {
            val resp = response.getOrNull()
            resp.let {
                // The HTTP status is replaced by a local code before the message lookup: 404
                // becomes -3, 502 becomes -2 and any other non-200 status becomes -5.
                code = resp!!.code()
                responseBody = resp.body()?.string()!!
                if (code == 200) {
                    try {
                        // The body is decrypted only when ApiConfig.instance.isEncrypt is set.
                        // Otherwise it is parsed as received.
                        responseBody = if(ApiConfig.instance.isEncrypt){
                            Utils.decryptDES(responseBody!!, "PLACEHOLDER_DES_KEY")
                        }else{
                            responseBody
                        }
                        basicBaseRsp = decodeJson<BaseRsp<D>>(responseBody!!)
                    }catch (e:Exception){
                        // An exception from decryption or parsing gives code -4 with
                        // ResolveResponseContentError. Note that error("") throws if codeToMsgMap
                        // has no message for that code.
                        code = -4
                        e.printStackTrace()
                        basicBaseRsp = decodeJson<BaseRsp<D>>(encodeJson(
                            BaseRsp<D>(
                                code = BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap[code] ?: error(""),
                                false,"","", null
                            )
                        ))
                    }
                }else if (code == 404) {
                    code = -3
                    basicBaseRsp = decodeJson<BaseRsp<D>>(encodeJson(BaseRsp<D>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[code] ?: error(""),
                        false,"","", null
                    )))
                }else if (code == 502) {
                    code = -2
                    basicBaseRsp = decodeJson<BaseRsp<D>>(encodeJson(BaseRsp<D>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[code] ?: error(""),
                        false,"","", null
                    )))
                }else {
                    code = -5
                    basicBaseRsp = decodeJson<BaseRsp<D>>(encodeJson(BaseRsp<D>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[code] ?: error(""),
                        false,"","", null
                    )))
                }
            }
        }else{
            val exception  = response.exceptionOrNull()
            if (exception != null){
                ApiConfig.instance.requestErrorInterceptor.invoke(realUrl,signResult.first,signResult.second ?: "",Exception(exception.message))
                // Timeouts from either exception type map to -7 with the Timeout code. Any other
                // exception maps to -8 with SystemError.
                if (exception is TimeoutException || exception is SocketTimeoutException) {
                    code = -7
                    basicBaseRsp = decodeJson<BaseRsp<D>>(encodeJson(
                        BaseRsp<D>(
                            code = BaseRspCode.Timeout.value,
                            msg = ApiClient.codeToMsgMap[code] ?: error(""),
                            false,"","", null
                        )
                    ))
                } else {
                    code = -8
                    // 未知错误
                    basicBaseRsp = decodeJson<BaseRsp<D>>(encodeJson(BaseRsp<D>(
                        code = BaseRspCode.SystemError.value,
                        msg = ApiClient.codeToMsgMap[code] ?: error(""),
                        false,"","", null
                    )))
                }
            }
        }
        // Covers a failure with no exception and a 200 body that Gson parses to null. Both return
        // SystemError with the message for -6.
        basicBaseRsp?: decodeJson<BaseRsp<D>>(encodeJson(BaseRsp<D>(
            code = BaseRspCode.SystemError.value,
            msg = ApiClient.codeToMsgMap[-6] ?: error(""),
            false,"","", null
        )))
    } else {
        decodeJson<BaseRsp<D>>(encodeJson(BaseRsp<D>(
            code = BaseRspCode.NetWorkUnavailable.value,
            msg = ApiClient.codeToMsgMap[-1] ?: error(""),
            false,"","", null
        )))
    }
}
