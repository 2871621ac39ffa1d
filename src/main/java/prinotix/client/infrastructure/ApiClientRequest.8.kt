/*
 * Performs one API call when the object is invoked and turns its outcome into an untyped Gson tree
 * shaped like BaseRsp. The URL is the configured host plus path; the request is serialized as
 * BaseReq, passed through the client's sign-or-encrypt step, reported to the body interceptor,
 * then executed synchronously. Being offline without disk cache, HTTP errors, unparsable bodies,
 * timeouts and other call exceptions each become a synthesized BaseRsp with a negative key into
 * ApiClient.codeToMsgMap. Synthesized responses are serialized and re-parsed as Any?, so callers
 * get the same map shape whether the body came from the server or was built locally.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class ApiClientRequest(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?,
) {
    /**
     * Returns the parsed body for a 200 response, or a map built from a synthesized BaseRsp for
     * every handled failure.
     */
    suspend operator fun invoke(): Any? {
        val url = ApiConfig.instance.apiHost + path
        // With the disk cache enabled the request goes ahead even when checkNetWork reports no
        // network.
        return if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            // 没网时, 统一返回 -1 代表网络不可用
            val rsp = BaseRsp<Any?>(
                code = BaseRspCode.NetWorkUnavailable.value,
                codeMsg = ApiClient.codeToMsgMap[-1] ?: error("")
            )
            // The JSON round trip turns the BaseRsp into a generic map, so its numeric fields come
            // back as Double.
            Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any?>>() {}.type),
                object : TypeToken<Any?>() {}.type
            )
        } else {
            val requestBody = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
            // The first element of the pair is the body actually sent; the second is only passed
            // to the interceptors, with null replaced by an empty string.
            val signOrEncryptRet = client.getSignOrEncrypt(requestBody)
            ApiConfig.instance.requestBodyInterceptor(url, signOrEncryptRet.first, signOrEncryptRet.second ?: "")
            // The local code only picks the message key in codeToMsgMap; the code field of each
            // synthesized BaseRsp comes from BaseRspCode.
            var code = 0 // 状态码
            var retString: String? = null
            // Only execute() runs inside runCatching; anything thrown inside map, including
            // error("") on a missing message, propagates to the caller instead of becoming a
            // failed Result.
            var ret: Result<Any?> = Result.runCatching {
                client.getCall(url, signOrEncryptRet.first).execute()
            }.map {
                code = it.code()
                retString = it.body()!!.string()
                when (code) {
                    200 -> {
                        try {
                            // The body is decrypted before parsing, so a decryption failure lands
                            // in the same catch as a JSON parse failure.
                            if (ApiConfig.instance.isEncrypt) {
                                retString = Utils.decryptDES(retString!!, "YOUR_KEY")
                            }
                            Serializer.gson.fromJson<Any?>(retString, object : TypeToken<Any?>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Decryption or parse failure uses message key -4.
                            code = -4
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(
                                        code = BaseRspCode.ResolveResponseContentError.value,
                                        codeMsg = ApiClient.codeToMsgMap[code] ?: error("")
                                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
                                ), object : TypeToken<Any?>() {}.type
                            )
                        }
                    }

                    // A 404 status uses message key -3.
                    404 -> {
                        code = -3
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    code = BaseRspCode.NotFound.value,
                                    codeMsg = ApiClient.codeToMsgMap[code] ?: error("")
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    }

                    // A 502 status uses message key -2.
                    502 -> {
                        code = -2
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    code = BaseRspCode.NotFound.value,
                                    codeMsg = ApiClient.codeToMsgMap[code] ?: error("")
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    }

                    else -> {
                        // Every other status, for example 500 or 301, uses message key -5.
                        code = -5
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    code = BaseRspCode.NotFound.value,
                                    codeMsg = ApiClient.codeToMsgMap[code] ?: error("")
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    }
                }
            }

            // Reached only when execute() itself threw; the interceptor receives a new Exception
            // carrying just the original message.
            ret.exceptionOrNull()?.apply {
                ApiConfig.instance.requestErrorInterceptor(url, signOrEncryptRet.first, signOrEncryptRet.second ?: "", Exception(this.message))
                ret = when (this) {
                    is TimeoutException, is SocketTimeoutException -> {
                        code = -7
                        Result.success(
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(
                                        code = BaseRspCode.Timeout.value,
                                        codeMsg = ApiClient.codeToMsgMap[code] ?: error("")
                                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
                                ), object : TypeToken<Any?>() {}.type
                            )
                        )
                    }

                    else -> {
                        // Any other exception from the call, such as a refused connection, maps to
                        // message key -8.
                        code = -8
                        Result.success(
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(
                                        code = BaseRspCode.SystemError.value,
                                        codeMsg = ApiClient.codeToMsgMap[code] ?: error("")
                                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
                                ), object : TypeToken<Any?>() {}.type
                            )
                        )
                    }
                }
            }

            // A success holding null, for example a body that parses to JSON null or is empty, is
            // replaced by a SystemError response using message key -6.
            ret.getOrNull() ?: BaseRsp<Any?>(
                code = BaseRspCode.SystemError.value,
                codeMsg = ApiClient.codeToMsgMap[-6] ?: error("")
            ).let { response ->
                ret = Result.success(
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(response, object : TypeToken<BaseRsp<Any?>>() {}.type),
                        object : TypeToken<Any?>() {}.type
                    )
                )
            }
            // Any success holding null was replaced just above, so this returns a non-null value.
            ret.getOrNull()
        }
    }
}
