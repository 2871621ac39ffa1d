/*
 * Posts the request parameter as a SetAliPayAccountInfoReq to the configured API host plus path,
 * and returns the server's JSON or a generated error body. The parameter is serialized, passed
 * through the client's sign-or-encrypt step and reported to the request-body interceptor before
 * the call runs. The response is then mapped by HTTP status. Network failures, exceptions and
 * empty results are turned into BaseRsp error bodies. Each error body is serialized and parsed
 * back as Any, so callers get the same untyped Gson structure on success and failure.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.SetAliPayAccountInfoReq
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

//输入类型：SetAliPayAccountInfo
suspend fun withdrawApiSetAliPayAccountInfoPost3(client: ApiClient, path: String, param:Any)
:Any?
{
    // Stays null until one of the branches below fills it; the null check near the end catches any
    // path that leaves it unset.
    var rspValue : Any? = null
    var url = ApiConfig.instance.apiHost + path;
    // An offline device returns the network-unavailable body only when the disk cache is disabled;
    // with the cache enabled, the request is still attempted.
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // A missing message in codeToMsgMap makes error("") throw here, outside any runCatching,
        // so the exception escapes to the caller.
        rspValue = Serializer.gson.fromJson(Serializer.gson.toJson(
            BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null
            ),
            object : TypeToken<BaseRsp<Any>>(){}.type),
            object : TypeToken<Any>(){}.type)
    } else {
        var errCode = 0;
        var responseBody: String = "";
        // The caller's param is serialized against the request type, so its fields must match what
        // that type expects.
        val content = Serializer.gson.toJson(param,
            object : TypeToken<SetAliPayAccountInfoReq>() {}.type);
        // The first element of the pair is the body that is sent; the second goes to the
        // interceptors, with "" used when it is null.
        val signOrEncryptResult =
            client.getSignOrEncrypt(
                content
            );
        ApiConfig.instance.requestBodyInterceptor.invoke(
            url,
            signOrEncryptResult.first,
            signOrEncryptResult.second ?: "");
        // runCatching wraps the call and mapCatching wraps the body handling, so a throw in either
        // one, such as a timeout or a missing message lookup, becomes a failure handled below.
        val exception = runCatching {
            client.getCall(url, signOrEncryptResult.first).execute()
        }.mapCatching { response ->
            errCode = response.code()
            // A null body throws inside mapCatching and therefore ends in the system-error branch
            // with code -8.
            responseBody = response.body()!!.string();
            rspValue = when (errCode) {
            200 -> {
                try {
                    // Decryption runs only when encryption is configured, before JSON parsing; a
                    // decryption failure and malformed JSON both reach the catch block.
                    if (ApiConfig.instance.isEncrypt)
                        responseBody = Utils.decryptDES(responseBody, "CHANGEME");
                    Serializer.gson.fromJson(responseBody, object : TypeToken<Any>() {}.type)

                } catch (e: Exception) {
                    e.printStackTrace()
                    errCode = -4;
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<Any>>(){}.type),
                        object : TypeToken<Any>(){}.type)
                }
            }

            // Non-200 statuses never parse the body; each one maps to a fixed message key: 404 to
            // -3, 502 to -2 and any other status to -5.
            404 -> {
                errCode = -3;
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>(){}.type),
                    object : TypeToken<Any>(){}.type)
            }

            502 -> {
                errCode = -2;
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>(){}.type),
                    object : TypeToken<Any>(){}.type)
            }

            else -> {
                errCode = -5;
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>(){}.type),
                    object : TypeToken<Any>(){}.type)
            }
        }
        }
        // The error interceptor receives a new Exception that carries only the original message,
        // not its type or stack.
        if (exception.isFailure) {
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                signOrEncryptResult.first,
                signOrEncryptResult.second ?: "",
                Exception(exception.exceptionOrNull()?.message))
            val exp = exception.exceptionOrNull();
            // Socket and coroutine-style timeouts share message key -7; every other failure uses
            // -8.
            when (exp) {
                is SocketTimeoutException, is TimeoutException -> {
                    errCode = -7;
                    rspValue =
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any>>(){}.type),
                            object : TypeToken<Any>(){}.type)
                }

                else -> {
                    errCode = -8;
                    rspValue =
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any>>(){}.type),
                            object : TypeToken<Any>(){}.type)
                }
            }
        }
        // Gson returns null for an empty 200 body, so that case falls through to message key -6.
        if (rspValue == null)
        {
            rspValue = Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null
                ),
                object : TypeToken<BaseRsp<Any>>(){}.type),
                object : TypeToken<Any>(){}.type)
        }
    }
    return rspValue
}
