/*
 * Serialises a BaseReq, has ApiClient sign or encrypt it, sends it over an OkHttp call to the
 * configured host, and turns the outcome into a BaseRsp of the caller's response type. Transport
 * failures, timeouts and non-200 statuses are not raised as exceptions. Each becomes a locally
 * built BaseRsp with a BaseRspCode value and a message that ApiClient.codeToMsgMap holds under a
 * negative key. ApiConfig supplies the host, the network check, the encryption switch and the
 * hooks that receive the request body and transport errors.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Reified type parameters let the anonymous TypeToken subclasses below capture the concrete
 * BaseReq<TRequest> and BaseRsp<TResponse> types, which Gson needs to fill the generic payload.
 */
internal suspend inline fun <reified TRequest, reified TResponse> CoroutineScope.executeRequest(client:ApiClient,path: String, baseRequest: BaseReq<TRequest>?): BaseRsp<TResponse> {
    // Holds the HTTP code once a response arrives; each local error branch replaces it with that
    // branch's negative key.
    var statusCode = 200
    val hostPath = ApiConfig.instance.apiHost + path;
    // The block is awaited at once, so the call runs in sequence; await rethrows what the block
    // throws, such as error("") for a missing message or !! on a null body.
    val rsp = async {
        // The offline reply is built only when the network check fails and the disk cache is off;
        // with the cache enabled the request is still sent. error("") throws IllegalStateException
        // if there is no -1 message.
        if (false == ApiConfig.instance.checkNetWork() && false == DiskCacheInterceptor.enable) {
            Serializer.gson.fromJson<BaseRsp<TResponse>>(Serializer.gson.toJson(
                    BaseRsp<TResponse>(
                            BaseRspCode.NetWorkUnavailable.value,
                            ApiClient.codeToMsgMap[-1]
                                    ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<TResponse>>() {}.type)
            , object : TypeToken<BaseRsp<TResponse>>() {}.type)
        }
        else {
            // Gson serialises a null baseRequest as the text null rather than skipping it.
            val reqString = {
                Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<TRequest>>() {}.type)
            }()
            // reqBody is what is sent. A null sign is passed on as an empty string.
            val (reqBody, sign) = client.getSignOrEncrypt(reqString)
            ApiConfig.instance.requestBodyInterceptor(hostPath, reqBody, sign?:"")
            var rspBodyString: BaseRsp<TResponse>? = null
            // The one-element array runs the block exactly once, and [0] takes its value. That
            // value is null only when a 200 body parses to null.
            arrayOf(1).map {
                // Only execute() is wrapped, so exceptions thrown in the handlers below are not
                // caught here.
                val response = kotlin.runCatching {
                    client.getCall(hostPath, reqBody).execute();
                }
                response.onFailure { throwable: Throwable ->
                    ApiConfig.instance.requestErrorInterceptor(hostPath, reqBody, sign ?: "", Exception(throwable.message))
                    // Example: a SocketTimeoutException gives Timeout under key -7, while a
                    // refused connection or any other throwable gives SystemError under key -8.
                    rspBodyString = if (throwable !is TimeoutException && throwable !is SocketTimeoutException) {
                        statusCode = -8;
                        Serializer.gson.fromJson<BaseRsp<TResponse>>(
                                Serializer.gson.toJson(BaseRsp<TResponse>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]
                                        ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<TResponse>>() {}.type),
                                object : TypeToken<BaseRsp<TResponse>>() {}.type)
                    } else {
                        statusCode = -7;
                        Serializer.gson.fromJson<BaseRsp<TResponse>>(
                                Serializer.gson.toJson(BaseRsp<TResponse>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]
                                        ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<TResponse>>() {}.type),
                                object : TypeToken<BaseRsp<TResponse>>() {}.type)
                    }
                }
                response.onSuccess { response: Response ->
                    statusCode = response.code();
                    // The whole body is read as text. A missing body makes !! throw outside
                    // runCatching.
                    val ret = response.body()?.string()!!

                    // 200 is parsed, 404 gives key -3, 502 gives -2, and any other code, including
                    // other 2xx codes, gives -5.
                    rspBodyString = when (response.code()) {
                        200 -> {
                            try {
                                // responses are DES-encrypted when encryption is switched on
                                val sRet = if (ApiConfig.instance.isEncrypt) {
                                    Utils.decryptDES(
                                            ret, "DES_KEY_PLACEHOLDER"
                                    )
                                } else ret
                                // Gson returns null for an empty body, which leads to the -6
                                // fallback below instead of the catch.
                                Serializer.gson.fromJson<BaseRsp<TResponse>>(sRet, object : TypeToken<BaseRsp<TResponse>>() {}.type)
                            } catch (ex: java.lang.Exception) {
                                // A decryption or parse failure, such as malformed JSON, is logged
                                // and becomes ResolveResponseContentError under key -4.
                                ex.printStackTrace()

                                statusCode = -4;

                                Serializer.gson.fromJson<BaseRsp<TResponse>>(
                                        Serializer.gson.toJson(BaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]
                                                ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<TResponse>>() {}.type),
                                        object : TypeToken<BaseRsp<TResponse>>() {}.type)
                            }
                        }

                        404 -> {
                            statusCode = -3;

                            Serializer.gson.fromJson<BaseRsp<TResponse>>(
                                    Serializer.gson.toJson(BaseRsp<TResponse>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]
                                            ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<TResponse>>() {}.type),
                                    object : TypeToken<BaseRsp<TResponse>>() {}.type)
                        }

                        502 -> {
                            statusCode = -2;

                            Serializer.gson.fromJson<BaseRsp<TResponse>>(
                                    Serializer.gson.toJson(BaseRsp<TResponse>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                                            ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<TResponse>>() {}.type),
                                    object : TypeToken<BaseRsp<TResponse>>() {}.type)
                        }

                        else -> {
                            statusCode = -5;

                            Serializer.gson.fromJson<BaseRsp<TResponse>>(
                                    Serializer.gson.toJson(BaseRsp<TResponse>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5]
                                            ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<TResponse>>() {}.type),
                                    object : TypeToken<BaseRsp<TResponse>>() {}.type)
                        }
                    }
                }
                rspBodyString
            }[0]
            // a body that deserialises to null falls back to a system error
            ?: Serializer.gson.fromJson<BaseRsp<TResponse>>(
                    Serializer.gson.toJson(BaseRsp<TResponse>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                            ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<TResponse>>() {}.type),
                    object : TypeToken<BaseRsp<TResponse>>() {}.type)
        }
    }.await()
    return rsp
}
