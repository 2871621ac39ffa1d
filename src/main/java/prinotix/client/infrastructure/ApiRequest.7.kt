/*
 * Performs one API call as a suspendable function object and returns a Gson-parsed generic tree
 * rather than a typed model. It serializes the request body, lets ApiClient sign or encrypt it,
 * runs the call and parses the reply. Every failure path builds a BaseRsp error and round-trips it
 * through Gson, so callers see the same shape as a parsed server reply. Local negative codes pick
 * the message from ApiClient.codeToMsgMap, while BaseRspCode values go into the reply's code
 * field, and ApiConfig.instance supplies host, network check, encryption flag and both
 * interceptors.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the suspend function type with a CoroutineScope receiver, so an instance can be
 * passed wherever such a block is expected; the scope argument itself is not read.
 */
internal class ApiRequest(private val client: ApiClient, private val path: String, private val baseRequest: Any?) :
    suspend CoroutineScope.() -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Host and path are joined with nothing inserted between them.
        val url = ApiConfig.instance.apiHost + path
        var response =
            if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
                val code = BaseRspCode.NetWorkUnavailable.value
                val msg = ApiClient.codeToMsgMap[-1]?: error("")
                val baseRsp = BaseRsp<Any>(code=code,msg=msg,showToast = false,errorInfo = "",extraData = "",data = null)
                // Serializing as BaseRsp and reparsing as Any turns the error into the same
                // generic tree a real reply parses to, so callers handle both alike.
                with(Serializer.gson){fromJson<Any>(toJson(baseRsp,object : TypeToken<BaseRsp<*>>(){}.type),object :
                    TypeToken<Any>(){}.type)}
            }
            else {
                // Starts as the HTTP status, then is overwritten with a local negative key used
                // only for the message lookup.
                var code = 0
                var res: String
                val baseRequestJson = with(Serializer.gson){toJson(baseRequest,object : TypeToken<BaseReq<Any>>(){}.type)}
                // The pair's first element is the body that is sent; the second is only passed to
                // the interceptors, with null replaced by an empty string.
                val postParams =
                    client.getSignOrEncrypt(baseRequestJson)
                // Called before execution, so it sees every request that reaches this branch,
                // including ones that later fail.
                ApiConfig.instance.requestBodyInterceptor
                    .invoke(url, postParams.first, postParams.second ?: "")
                // runCatching only guards execute(); anything thrown inside map, such as the
                // NullPointerException for a missing body or error() on a missing message entry,
                // leaves invoke uncaught.
                val baseRsp = kotlin.runCatching {
                    client.getCall(url, postParams.first).execute()
                }.map { response ->
                    code = response.code()
                    res = response.body()?.string()?: throw NullPointerException()
                    if (code == 200) {
                        try {
                            // Decryption happens before parsing, so with encryption on the raw
                            // body is ciphertext, not JSON.
                            if (ApiConfig.instance.isEncrypt) {
                                res = Utils.decryptDES(res,"DES_KEY_PLACEHOLDER")
                            }
                            // Example: a body of {"code":0} parses to a map whose code value is
                            // 0.0, because Gson reads untyped numbers as Double.
                            with(Serializer.gson){fromJson<Any>(res, object : TypeToken<Any>(){}.type)}
                        } catch (e: Exception) {
                            e.printStackTrace()
                            code = -4
                            val codeToBackendCode = BaseRspCode.ResolveResponseContentError.value
                            val msg = ApiClient.codeToMsgMap[code]?: error("")
                            val baseRsp = BaseRsp<Any>(code=codeToBackendCode,msg=msg,showToast = false,errorInfo = "",extraData = "",data = null)
                            with(Serializer.gson){fromJson<Any>(toJson(baseRsp,object : TypeToken<BaseRsp<*>>(){}.type),object :
                                TypeToken<Any>(){}.type)}
                        }
                    }
                    else {
                        // Other HTTP statuses are mapped to local error codes
                        val baseRsp = when (code) {
                            // Example: HTTP 404 sets code to -3, takes codeToMsgMap[-3] as msg and
                            // puts BaseRspCode.NotFound.value in the reply.
                            404 -> {
                                code = -3
                                val codeToBackendCode = BaseRspCode.NotFound.value
                                val msg = ApiClient.codeToMsgMap[code]?: error("")
                                val baseRsp = BaseRsp<Any>(code=codeToBackendCode,msg=msg,showToast = false,errorInfo = "",extraData = "",data = null)
                                with(Serializer.gson){fromJson<Any>(toJson(baseRsp,object : TypeToken<BaseRsp<*>>(){}.type),object :
                                    TypeToken<Any>(){}.type)}
                            }

                            // 502 uses message key -2; the reply code is NotFound.value, the same
                            // as in the 404 branch.
                            502 -> {
                                code = -2
                                val codeToBackendCode = BaseRspCode.NotFound.value
                                val msg = ApiClient.codeToMsgMap[code]?: error("")
                                val baseRsp = BaseRsp<Any>(code=codeToBackendCode,msg=msg,showToast = false,errorInfo = "",extraData = "",data = null)
                                with(Serializer.gson){fromJson<Any>(toJson(baseRsp,object : TypeToken<BaseRsp<*>>(){}.type),object :
                                    TypeToken<Any>(){}.type)}
                            }

                            else -> {
                                // Any other non-200 status, such as 500 or 401, uses message key
                                // -5.
                                code = -5
                                val codeToBackendCode = BaseRspCode.NotFound.value
                                val msg = ApiClient.codeToMsgMap[code]?: error("")
                                val baseRsp = BaseRsp<Any>(code=codeToBackendCode,msg=msg,showToast = false,errorInfo = "",extraData = "",data = null)
                                with(Serializer.gson){fromJson<Any>(toJson(baseRsp,object : TypeToken<BaseRsp<*>>(){}.type),object :
                                    TypeToken<Any>(){}.type)}
                            }
                        }
                        baseRsp
                    }
                }
                val exception = baseRsp.exceptionOrNull()
                val rsp = if (exception==null) {
                    baseRsp.getOrNull()
                } else {
                    // Only the failure's message is forwarded, wrapped in a new Exception, so the
                    // interceptor gets neither the original type nor its stack trace.
                    ApiConfig.instance.requestErrorInterceptor.invoke(url,
                        postParams.first,
                        postParams.second ?: "", Exception(exception.message))
                    // Both the concurrent and the socket timeout map to key -7 and
                    // BaseRspCode.Timeout; every other execute() failure maps to -8 and
                    // SystemError.
                    val baseRsp = if (exception is TimeoutException || exception is SocketTimeoutException) {
                        code = -7
                        val codeToBackendCode = BaseRspCode.Timeout.value
                        val msg = ApiClient.codeToMsgMap[code]?: error("")
                        val baseRsp = BaseRsp<Any>(code=codeToBackendCode,msg=msg,showToast = false,errorInfo = "",extraData = "",data = null)
                        with(Serializer.gson){fromJson<Any>(toJson(baseRsp,object : TypeToken<BaseRsp<*>>(){}.type),object :
                            TypeToken<Any>(){}.type)}
                    } else {
                        code = -8
                        val codeToBackendCode = BaseRspCode.SystemError.value
                        val msg = ApiClient.codeToMsgMap[code]?: error("")
                        val baseRsp = BaseRsp<Any>(code=codeToBackendCode,msg=msg,showToast = false,errorInfo = "",extraData = "",data = null)
                        with(Serializer.gson){fromJson<Any>(toJson(baseRsp,object : TypeToken<BaseRsp<*>>(){}.type),object :
                            TypeToken<Any>(){}.type)}
                    }
                    baseRsp
                }
                // rsp is null only when a 200 body parsed to null, such as a literal JSON null;
                // that case falls back to SystemError with message key -6.
                rsp?: run {
                    val codeToBackendCode = BaseRspCode.SystemError.value
                    val msg = ApiClient.codeToMsgMap[-6]?: error("")
                    val baseRsp = BaseRsp<Any>(code=codeToBackendCode,msg=msg,showToast = false,errorInfo = "",extraData = "",data = null)
                    with(Serializer.gson){fromJson<Any>(toJson(baseRsp,object : TypeToken<BaseRsp<*>>(){}.type),object :
                        TypeToken<Any>(){}.type)}
                }
            }
        return response
    }



}
