/*
 * Serializes a request, passes it through getSignOrEncrypt and the body interceptor, sends it with
 * getCall, and turns the outcome into a value of the reified response type R. A 200 reply is
 * optionally DES-decrypted and then parsed as R. Other outcomes, such as non-200 statuses, thrown
 * call errors and an offline device, become a BaseRsp with a BaseRspCode value and a message from
 * ApiClient.codeToMsgMap, which is then round-tripped through JSON into R.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both type parameters are reified, so the TypeToken<T> and TypeToken<R> objects below capture the
 * concrete call-site types that Gson needs. The body runs on Dispatchers.IO because execute()
 * blocks.
 */
internal suspend inline fun <reified T : BaseReq<Any>, reified R> ApiClient.sendRequest(
    path: String,
    baseReqest: T
): R = withContext(Dispatchers.IO) {
    // The URL is built by plain concatenation, so no separator is inserted between apiHost and
    // path.
    val builderPathMatchUrl = ApiConfig.instance.apiHost + path
    // The call is attempted when the network check passes or, even offline, when
    // DiskCacheInterceptor.enable is set. Otherwise no request is made and the NetWorkUnavailable
    // reply with message -1 is returned.
    if (ApiConfig.instance.checkNetWork()
        || DiskCacheInterceptor.enable) {
        // 网上正常
        // status is overwritten with the negative codeToMsgMap key of the error response
        var status = 0
        // Holds the raw body text. When encryption is on, it is replaced by the decrypted text
        // before parsing.
        var reponseStringContent: String? = null
        // The request is serialized with TypeToken<T> so the concrete request subtype's fields are
        // written. The pair's first element is the body that is sent. The nullable second element
        // only reaches the interceptors, as an empty string when it is null.
        val requestStringSignOrEncrypted = getSignOrEncrypt(
            Serializer.gson.toJson(
                baseReqest,
                object : TypeToken<T>() {}.type
            )
        )
        // This runs before the network call, so the interceptor sees the request even when
        // execute() later throws.
        ApiConfig.instance.requestBodyInterceptor.invoke(
            builderPathMatchUrl,
            requestStringSignOrEncrypted.first,
            requestStringSignOrEncrypted.second ?: ""
        )


        // Only failures from building or executing the call are captured here. Status codes are
        // handled in the success branch below.
        val response = runCatching { getCall(builderPathMatchUrl, requestStringSignOrEncrypted.first).execute() }

        // Exceptions thrown inside map are not caught by runCatching, so the 200 branch catches
        // its own decrypt and parse errors.
        response.map { rsp ->
            status = rsp.code()
            // The body is read once. A null body throws here and leaves this function instead of
            // becoming an error reply.
            reponseStringContent = rsp.body()?.string()!!
            when (status) {
                // Only 200 counts as success. Other 2xx codes fall into the else branch with
                // message -5.
                200 -> try {
                    if (ApiConfig.instance.isEncrypt) {
                        // Decryption must come before parsing because the encrypted body is not
                        // the JSON that Gson expects.
                        reponseStringContent = Utils.decryptDES(reponseStringContent, "DES_KEY_PLACEHOLDER")
                    }
                    // If parsing yields null, as Gson does for an empty body, control falls
                    // through to the run fallback at the end.
                    Serializer.gson.fromJson<R>(
                        reponseStringContent,
                        object : TypeToken<R>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A decrypt or parse failure becomes code ResolveResponseContentError with
                    // message -4, so the caller gets an R rather than an exception.
                    status = -4
                    // The error reply is built as a BaseRsp, written to JSON and read back as R,
                    // so R must accept BaseRsp's JSON fields. Every error branch below uses the
                    // same pattern.
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                buildFrom = false,
                                uuid = ""
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }

                // For example, a 404 reply yields code NotFound.value with message
                // codeToMsgMap[-3], and status becomes -3.
                404 -> {
                    status = -3
                    // If the map has no entry for the key, error("") throws IllegalStateException
                    // instead of returning a reply.
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                buildFrom = false,
                                uuid = ""
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }

                // A 502 reply uses message -2 but still carries the NotFound code value.
                502 -> {
                    status = -2
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                buildFrom = false,
                                uuid = ""
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }

                else -> {
                    // Any other status, including 500 and the other 2xx codes, maps to message -5.
                    status = -5
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                buildFrom = false,
                                uuid = ""
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }
            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor.invoke(
                builderPathMatchUrl,
                requestStringSignOrEncrypted.first,
                requestStringSignOrEncrypted.second ?: "",
                Exception(e.message)
            )
            // The interceptor above receives a new Exception that holds only the message. The type
            // check here still uses the original throwable.
            when (e) {
                is TimeoutException,
                is SocketTimeoutException -> {
                    // Both timeout exception types map to the Timeout code with message -7.
                    status = -7
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                buildFrom = false,
                                uuid = ""
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }

                else -> {
                    // Any other error thrown while building or executing the call maps to
                    // SystemError with message -8.
                    status = -8
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                buildFrom = false,
                                uuid = ""
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }
            }
        } ?: run {
            // This is reached only when the chosen branch produced null. It answers with
            // SystemError and message -6.
            Serializer.gson.fromJson<R>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        buildFrom = false,
                        uuid = ""
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<R>() {}.type
            )
        }
    } else {
// 断网
        Serializer.gson.fromJson<R>(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    buildFrom = false,
                    uuid = ""
                ), object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<R>() {}.type
        )
    }
}
