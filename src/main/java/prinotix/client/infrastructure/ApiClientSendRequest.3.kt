/*
 * Sends one request to the configured API host and returns a Gson-parsed untyped value instead of
 * throwing on HTTP status or execution failures. The request object is serialized as BaseReq,
 * passed through getSignOrEncrypt, reported to requestBodyInterceptor and run through
 * getCall(...).execute(). A 200 body is DES-decrypted when encryption is on and then parsed. Every
 * other outcome is replaced by a synthetic BaseRsp that carries a BaseRspCode and a message looked
 * up in ApiClient.codeToMsgMap by a negative key, then written to JSON and read back as Any, so
 * callers see the same map shape as a server reply.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The return value is whatever Gson produces when reading JSON as Any, such as a map for a JSON
 * object, or null where noted below.
 */
suspend fun ApiClient.sendRequest(
    path: String,
    baseRequest: Any?
): Any? {

    // The path is appended as is, so "host" + "/user" works but "host" + "user" joins without a
    // separator.
    val url = ApiConfig.instance.apiHost + path
    // The short-circuit happens only when the device is offline and DiskCacheInterceptor.enable is
    // false; with the cache enabled, the request is still attempted.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Round-tripping through JSON turns the BaseRsp into the same untyped form as a parsed
        // body, and Gson reads numbers back as Double. If codeToMsgMap has no entry for the key
        // (here -1), error("") throws IllegalStateException.
        return Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
                    false, "", "", null)
            ,object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>(){}.type)
    }
    val baseReqJson = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>(){}.type)
    // The first value of the pair is the body that is sent and logged, and the nullable second
    // value reaches both interceptors as "" when null.
    val res = getSignOrEncrypt(baseReqJson)
    ApiConfig.instance.requestBodyInterceptor(url, res.first,  res.second ?: "")

    var temp: Any? = null
    // Only execute() is wrapped, so exceptions from serialization, signing or reading the body
    // further down propagate to the caller.
    val result = runCatching {
        getCall(url, res.first).execute()
    }
    var code = 0
    if (result.isSuccess) {
        val response = result.getOrThrow()
        code = response.code()
        val bodyString = response.body()?.string()!!
        // The HTTP status chooses the result: 200 parses the body, 404 uses message key -3, 502
        // uses -2 and any other status uses -5.
        when (code) {
            200 -> {
                try {
                    // Responses are DES-encrypted when encryption is enabled
                    val bodyStringDecrypted: String = if (ApiConfig.instance.isEncrypt)
                        // Failures in decryption and JSON parse failures both fall into the catch
                        // below, where the result becomes ResolveResponseContentError with message
                        // key -4.
                        Utils.decryptDES(bodyString, "CHANGEME") else bodyString
                    temp = Serializer.gson.fromJson(
                        bodyStringDecrypted,
                        object : TypeToken<Any>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    code = -4
                    temp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: error(""),
                        false,"", "", null),object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>(){}.type)
                }
            }
            404 -> {
                code = -3
                temp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: error(""),
                    false, "", "", null)
                    ,object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>(){}.type)
            }
            502 -> {
                code = -2
                temp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2] ?: error(""),
                    false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>(){}.type)
            }
            else -> {
                code = -5
                temp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-5] ?: error(""),
                    false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>(){}.type)
            }
        }
    } else {
        val exception = result.exceptionOrNull()
        // The interceptor gets a new Exception that carries only the message; the when below still
        // tests the original exception's type.
        ApiConfig.instance.requestErrorInterceptor(url, res.first, res.second ?: "",  Exception(exception?.message))
        temp = when (exception) {
            is TimeoutException -> {
                // SocketTimeoutException is not a subclass of TimeoutException, so it needs its
                // own branch; both map to Timeout with key -7.
                code = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false, "", "",  null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any>() {}.type)
            }
            is SocketTimeoutException -> {
                code = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any>() {}.type)
            }
            else -> {
                // Any other execution failure, such as an unresolved host, maps to SystemError
                // with message key -8.
                code = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any>() {}.type)
            }
        }
    }
    // temp can still be null when Gson returns null, for example for a 200 response whose
    // (decrypted) body is empty; that case becomes SystemError with key -6.
    return temp ?: run {
        Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<Any>() {}.type)
    }
}
