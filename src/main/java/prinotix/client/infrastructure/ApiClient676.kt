/*
 * Performs one API call for a path and a request object, and returns either the server's parsed
 * JSON or a locally built BaseRsp saying why the call failed. invoke checks connectivity first,
 * then serializes the request, lets ApiClient sign or encrypt it, notifies the body interceptor,
 * executes the call and maps the outcome. Each failure uses a negative key into
 * ApiClient.codeToMsgMap: -1 offline, -2 HTTP 502, -3 HTTP 404, -4 unreadable 200 body, -5 other
 * statuses, -6 a 200 body that parsed to null, -7 timeouts, -8 other exceptions. Every value
 * returned here passes through Gson as Any?, so callers get the same map-based shape whether the
 * data came from the server or was built locally.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class ApiClient676(
    @JvmField
    val client: ApiClient,
    @JvmField
    val path: String,
    @JvmField
    val baseRequest: Any?) : suspend CoroutineScope.() -> Any? {

    // Negative codes are the keys of ApiClient.codeToMsgMap.
    override suspend operator fun invoke(thisRef: CoroutineScope): Any? {
        // No separator is added: an apiHost ending in "/" plus path "user/info" gives one slash,
        // while both having one gives two.
        val url = ApiConfig.instance.apiHost + path
        var result: Any? = null
        // The offline shortcut is taken only when checkNetWork reports no network and
        // DiskCacheInterceptor.enable is false; with the flag on, the call is attempted regardless
        // of connectivity.
        if (
            !ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable
        ) {
            // A missing message for key -1 makes error("") throw IllegalStateException, so
            // codeToMsgMap must hold every negative key this method looks up.
            val baseRsp = BaseRsp<Nothing?>(
                BaseRspCode.NetWorkUnavailable.value,
                prinotix.client.infrastructure.ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )
            val baseRspStr: String = Serializer.gson.toJson(
                baseRsp,
                object: TypeToken<BaseRsp<*>?>() {}.type
            )
            // Writing and reading back as Any? makes Gson return a map of plain JSON values, with
            // numbers as Double, so a local error has the same shape as a parsed server reply.
            result = Serializer.gson.fromJson<Any?>(baseRspStr, object: TypeToken<Any?>() {}.type)
        } else {
            var errorCode = 0
            var responseContent: String? = null

            // Serialized against the BaseReq<Any>? type rather than the runtime class of
            // baseRequest; a null baseRequest becomes the text "null".
            val postData: String = Serializer.gson.toJson(
                baseRequest,
                object: TypeToken<BaseReq<Any>?>() {}.type
            )
            // pair.first is the body actually sent; pair.second only goes to the interceptors, as
            // an empty string when null.
            val pair: Pair<String, String?> = client.getSignOrEncrypt(postData)
            // Called before the request runs, so the interceptor sees the outgoing body even when
            // the call later fails.
            ApiConfig.instance.requestBodyInterceptor.invoke(
                url,
                pair.first,
                pair.second ?: ""
            )

            // Only execute() is wrapped; onSuccess runs after runCatching returns, so a throw
            // there, outside the 200 branch's try, leaves invoke instead of reaching
            // exceptionOrNull below.
            val callResult = runCatching {
                // execute() blocks the current thread until the response arrives; this method does
                // not switch dispatchers itself.
                client.getCall(url, pair.first).execute()
            }.onSuccess {
                errorCode = it.code()
                // The body is read fully into one string here and cannot be read a second time.
                responseContent = it.body()?.string()!!
                when (errorCode) {
                    200 -> {
                        try {
                            // Decryption runs only when isEncrypt is set, and its failures fall
                            // into the same catch as JSON errors, both yielding -4.
                            if (ApiConfig.instance.isEncrypt) {
                                responseContent = Utils.decryptDES(responseContent!!, "<des-key>")
                            }
                            // An empty body makes Gson return null here, which the check after the
                            // call turns into the -6 response.
                            result = Serializer.gson.fromJson<Any?>(responseContent, object: TypeToken<Any?>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            errorCode = -4
                            val baseRsp = BaseRsp<Nothing?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                prinotix.client.infrastructure.ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                            val baseRspStr: String = Serializer.gson.toJson(
                                baseRsp,
                                object: TypeToken<BaseRsp<*>?>() {}.type
                            )
                            result = Serializer.gson.fromJson<Any?>(baseRspStr, object: TypeToken<Any?>() {}.type)
                        }
                    }
                    404 -> {
                        errorCode = -3
                        val baseRsp = BaseRsp<Nothing?>(
                            BaseRspCode.NotFound.value,
                            prinotix.client.infrastructure.ApiClient.codeToMsgMap[-3] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val baseRspStr: String = Serializer.gson.toJson(
                            baseRsp,
                            object: TypeToken<BaseRsp<*>?>() {}.type
                        )
                        result = Serializer.gson.fromJson<Any?>(baseRspStr, object: TypeToken<Any?>() {}.type)
                    }
                    502 -> {
                        errorCode = -2
                        val baseRsp = BaseRsp<Nothing?>(
                            BaseRspCode.NotFound.value,
                            prinotix.client.infrastructure.ApiClient.codeToMsgMap[-2] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val baseRspStr: String = Serializer.gson.toJson(
                            baseRsp,
                            object: TypeToken<BaseRsp<*>?>() {}.type
                        )
                        result = Serializer.gson.fromJson<Any?>(baseRspStr, object: TypeToken<Any?>() {}.type)
                    }
                    else -> {
                        // Every status not matched above, such as 500, 401 or even 204, maps to
                        // -5.
                        errorCode = -5
                        val baseRsp = BaseRsp<Nothing?>(
                            BaseRspCode.NotFound.value,
                            prinotix.client.infrastructure.ApiClient.codeToMsgMap[-5] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val baseRspStr: String = Serializer.gson.toJson(
                            baseRsp,
                            object: TypeToken<BaseRsp<*>?>() {}.type
                        )
                        result = Serializer.gson.fromJson<Any?>(baseRspStr, object: TypeToken<Any?>() {}.type)
                    }
                }
            }
            // Runs only when execute() threw; in that case onSuccess never ran, so result is still
            // null until set below.
            callResult.exceptionOrNull()?.let {
                // The interceptor receives a new Exception holding just the message, so the
                // original class and stack trace are not passed on.
                ApiConfig.instance.requestErrorInterceptor.invoke(
                    url,
                    pair.first,
                    pair.second ?: "",
                    Exception(it.message)
                )
                // TimeoutException and SocketTimeoutException give -7; any other throwable, such
                // as UnknownHostException, gives -8.
                when (it) {
                    is TimeoutException,
                    is SocketTimeoutException -> {
                        errorCode = -7
                        val baseRsp = BaseRsp<Nothing?>(
                            BaseRspCode.Timeout.value,
                            prinotix.client.infrastructure.ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val baseRspStr: String = Serializer.gson.toJson(
                            baseRsp,
                            object: TypeToken<BaseRsp<*>?>() {}.type
                        )
                        result = Serializer.gson.fromJson<Any?>(baseRspStr, object: TypeToken<Any?>() {}.type)
                    }
                    else -> {
                        errorCode = -8
                        val baseRsp = BaseRsp<Nothing?>(
                            BaseRspCode.SystemError.value,
                            prinotix.client.infrastructure.ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val baseRspStr: String = Serializer.gson.toJson(
                            baseRsp,
                            object: TypeToken<BaseRsp<*>?>() {}.type
                        )
                        result = Serializer.gson.fromJson<Any?>(baseRspStr, object: TypeToken<Any?>() {}.type)
                    }
                }
            }
            // Reached when a 200 body parsed to null, for example an empty body or the literal
            // null; every other path has already assigned result.
            if (result == null) {
                val baseRsp = BaseRsp<Nothing?>(
                    BaseRspCode.SystemError.value,
                    prinotix.client.infrastructure.ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val baseRspStr: String = Serializer.gson.toJson(
                    baseRsp,
                    object: TypeToken<BaseRsp<*>?>() {}.type
                )
                result = Serializer.gson.fromJson<Any?>(baseRspStr, object: TypeToken<Any?>() {}.type)
            }
        }
        // Either the server's JSON tree or one of the local error responses; the offline branch
        // skips signing and both interceptors.
        return result
    }
}
