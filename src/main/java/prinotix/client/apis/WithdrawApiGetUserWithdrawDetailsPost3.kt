/*
 * Builds a suspend block that posts a request to the API host and turns every outcome into a
 * BaseRsp<UserWithdrawDetailsRsp>. If there is no network and the disk cache is off, it returns a
 * network-unavailable response without making a call. Otherwise it serializes the request, signs
 * or encrypts it, runs the call, and maps the HTTP status or thrown exception to a response. Each
 * synthetic response is a BaseRsp that is serialized and parsed back into the typed form, with its
 * message looked up in ApiClient.codeToMsgMap by a negative key.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawDetailsRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Nothing runs until the returned block is invoked inside a coroutine, and execute() then blocks
 * that coroutine's thread for the whole call.
 */
internal fun ApiClient.getUserWithdrawDetailsPost3(path: String, baseRequest: Any?): suspend CoroutineScope.() -> BaseRsp<UserWithdrawDetailsRsp>? = {
            val url: String = ApiConfig.instance.apiHost + path
            var mBaseRsp: BaseRsp<UserWithdrawDetailsRsp>?
            // not network and curDirCache not enable
            if(!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
                // no network
                val responseCode: Int = -1
                // Message lookup uses key -1; if codeToMsgMap lacks it, error("") throws
                // IllegalStateException instead of producing a response. The same holds for every
                // lookup below.
                val responseBody: String = Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp?>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type)
                val responseType: Type? = object : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>() {}.type
                // The JSON round trip yields a BaseRsp typed with UserWithdrawDetailsRsp whose
                // payload is null.
                mBaseRsp = Serializer.gson.fromJson(responseBody, responseType) as BaseRsp<UserWithdrawDetailsRsp>?
            } else {
                var responseCode: Int
                var responseBody = ""
                // request start
                val reqContent: String = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
                // first is the body that is sent; second is extra data that only the interceptors
                // receive, passed as an empty string when null.
                val reqBoby: Pair<String, String?> = getSignOrEncrypt(reqContent)
                // requestBodyInterceptor before request exec
                ApiConfig.instance.requestBodyInterceptor(url, reqBoby.first, reqBoby.second ?: "")
                // runCatching keeps transport exceptions such as timeouts and connection failures
                // from escaping, so they reach the else branch below.
                val httpResponseResult = kotlin.runCatching { getCall(url, reqBoby.first).execute() }
                if (httpResponseResult.isSuccess) {
                    httpResponseResult.getOrThrow().let {
                        responseCode = it.code()
                        responseBody = it.body()!!.string()
                        // Status mapping: 200 parses the body, 404 uses message key -3, 502 uses
                        // key -2, and any other status uses key -5; the last three all carry
                        // BaseRspCode.NotFound.
                        mBaseRsp = when (responseCode) {
                            200 -> {
                                try {
                    
                                    // When ApiConfig encryption is on, the body is DES-decrypted
                                    // before parsing. An empty body makes Gson return null, which
                                    // the null check at the end catches.
                                    mBaseRsp = Serializer.gson.fromJson(if(ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER") else responseBody, object : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>() {}.type)
                                    mBaseRsp
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Malformed JSON or a failed decrypt ends up here and becomes
                                    // a ResolveResponseContentError response with message key -4.
                                    responseCode = -4
                                    mBaseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>() {}.type) as BaseRsp<UserWithdrawDetailsRsp>?
                                    mBaseRsp
                                }
                            }
                            404 -> {
                                responseCode = -3
                                mBaseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>() {}.type) as BaseRsp<UserWithdrawDetailsRsp>?
                                mBaseRsp
                            }
                            502 -> {
                                responseCode = -2
                                mBaseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>() {}.type) as BaseRsp<UserWithdrawDetailsRsp>?
                                mBaseRsp
                            }
                            else -> {
                                responseCode = -5
                                mBaseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>() {}.type) as BaseRsp<UserWithdrawDetailsRsp>?
                                mBaseRsp
                            }
                        }
                    }
                } else {
                    // The error interceptor receives a new Exception that holds only the message,
                    // not the original exception type or stack trace.
                    mBaseRsp = httpResponseResult.exceptionOrNull()?.run {
                        // requestErrorInterceptor after request throw exception
                        ApiConfig.instance.requestErrorInterceptor(url, reqBoby.first, reqBoby.second ?: "", Exception(message))
                        // Either timeout type maps to key -7 with BaseRspCode.Timeout; any other
                        // failure, such as a refused connection, maps to key -8 with SystemError.
                        if(this is TimeoutException || this is SocketTimeoutException) {
                            responseCode = -7
                            mBaseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>() {}.type) as BaseRsp<UserWithdrawDetailsRsp>?
                        } else {
                            responseCode = -8
                            mBaseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>() {}.type) as BaseRsp<UserWithdrawDetailsRsp>?
                        }
                        mBaseRsp
                    }
                }

                // no response object produced
                if(mBaseRsp == null) {
                    // Key -6 covers a parse that returned null, for example a 200 with an empty
                    // body. Because of this check, the network path returns null only if the
                    // message lookup throws.
                    mBaseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>() {}.type) as BaseRsp<UserWithdrawDetailsRsp>?
                }
    
            }
    
            mBaseRsp
        }
