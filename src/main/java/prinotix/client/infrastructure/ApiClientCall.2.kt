/*
 * Sends a Gson-serialized request body to ApiConfig's apiHost plus path and returns a BaseRsp for
 * success and for HTTP or transport failures alike. The body goes through getSignOrEncrypt, is
 * reported to requestBodyInterceptor, then is executed via getCall; a 200 reply is optionally
 * DES-decrypted and parsed. A 404, a 502, any other status, a timeout and any other call exception
 * each become a synthetic failed BaseRsp whose msg comes from ApiClient.codeToMsgMap. When offline
 * with the disk cache disabled, no request is made.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Inline with reified T, so each object TypeToken<BaseRsp<T?>>() {} below captures the caller's
 * real T; withContext(Dispatchers.IO) moves the blocking execute() off the caller's dispatcher.
 */
suspend inline fun <reified T: Any> ApiClient.callApi(path: String, baseReqBody: Any?): BaseRsp<T?>? = withContext(Dispatchers.IO) {
    val url = ApiConfig.instance.apiHost + path
    var code = 0;
    var rspContent = ""
    var baseRsp: BaseRsp<T?>? = null
    // 缓存策略
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Reached only when checkNetWork() is false and DiskCacheInterceptor.enable is false; if
        // either is true the request is attempted. Here and below, a missing codeToMsgMap entry
        // makes error("") throw IllegalStateException out of callApi.
        val rsp = BaseRsp<T?>(
            code = BaseRspCode.NetWorkUnavailable.value,
            msg = ApiClient.codeToMsgMap[-1] ?: error(""),
            succeed = false,
            err = "",
            warn = "",
            data = null
        )
        // Serializing and re-parsing means the returned object comes out of Gson the same way a
        // server reply would.
        rspContent = Serializer.gson.toJson(rsp, object: TypeToken<BaseRsp<T?>>() {}.type)
        baseRsp = Serializer.gson.fromJson<BaseRsp<T?>>(rspContent, object: TypeToken<BaseRsp<T?>>() {}.type)
    }
    else {
        // 网络请求
        val encryped: Pair<String, String?> = getSignOrEncrypt(Serializer.gson.toJson(baseReqBody))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, encryped.first, encryped.second ?: "") // 请求拦截
        // Only exceptions from getCall(...).execute() reach getOrElse; Result.map rethrows
        // whatever its lambda throws, so decrypt and parse errors rely on the try/catch in the 200
        // branch.
        baseRsp = runCatching {
            getCall(url, encryped.first).execute()
        }.map { rsp: Response ->
            code = rsp.code()
            rspContent = rsp.body()?.string()!!
            // Each non-200 status is replaced by a synthetic failed BaseRsp: 404 uses message key
            // -3, 502 uses -2, and, for example, 500 falls to else with -5.
            when (code) {
                // 请求成功
                200 -> {
                    try {
                        // With isEncrypt set, the whole body text is decrypted before parsing;
                        // otherwise it is parsed as plain JSON.
                        if (ApiConfig.instance.isEncrypt)
                            rspContent = Utils.decryptDES(rspContent, "CHANGEME")
                        Serializer.gson.fromJson<BaseRsp<T?>>(rspContent, object: TypeToken<BaseRsp<T?>>() {}.type)
                    }
                    catch (ex: Exception) {
                        ex.printStackTrace()
                        // Any decrypt or Gson failure turns into ResolveResponseContentError with
                        // message key -4 instead of propagating.
                        val notFoundErrRsp = BaseRsp<T?>(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[-4] ?: error(""),
                            succeed = false,
                            err = "",
                            warn = "",
                            data = null
                        )
                        rspContent = Serializer.gson.toJson(notFoundErrRsp, object: TypeToken<BaseRsp<T?>>() {}.type)
                        code = -4
                        Serializer.gson.fromJson<BaseRsp<T?>>(rspContent, object: TypeToken<BaseRsp<T?>>() {}.type)
                    }
                }
                // 未找到
                404 -> {
                    val notFoundErrRsp = BaseRsp<T?>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-3] ?: error(""),
                        succeed = false,
                        err = "",
                        warn = "",
                        data = null
                    )
                    rspContent = Serializer.gson.toJson(notFoundErrRsp, object: TypeToken<BaseRsp<T?>>() {}.type)
                    code = -3
                    Serializer.gson.fromJson<BaseRsp<T?>>(rspContent, object: TypeToken<BaseRsp<T?>>() {}.type)
                }
                // 服务器错误
                502 -> {
                    val err2 = BaseRsp<T?>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-2] ?: error(""),
                        succeed = false,
                        err = "",
                        warn = "",
                        data = null
                    )
                    rspContent = Serializer.gson.toJson(err2, object: TypeToken<BaseRsp<T?>>() {}.type)
                    code = -2
                    Serializer.gson.fromJson<BaseRsp<T?>>(rspContent, object: TypeToken<BaseRsp<T?>>() {}.type)
                }
                else -> {
                    val err3 = BaseRsp<T?>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-5] ?: error(""),
                        succeed = false,
                        err = "",
                        warn = "",
                        data = null
                    )
                    rspContent = Serializer.gson.toJson(err3, object: TypeToken<BaseRsp<T?>>() {}.type)
                    code = -5
                    Serializer.gson.fromJson<BaseRsp<T?>>(rspContent, object: TypeToken<BaseRsp<T?>>() {}.type)
                }
            }
        }.getOrElse { e ->
            // 回调异常
            ApiConfig.instance.requestErrorInterceptor.invoke(url, encryped.first, encryped.second ?: "", Exception(e.message))
            // The error interceptor has already run, given a new Exception that keeps only the
            // message. TimeoutException and SocketTimeoutException map to Timeout (-7); every
            // other call failure, such as a connection error, maps to SystemError (-8).
            when (e) {
                // 超时
                is TimeoutException, is SocketTimeoutException -> {
                    val err3 = BaseRsp<T?>(
                        code = BaseRspCode.Timeout.value,
                        msg = ApiClient.codeToMsgMap[-7] ?: error(""),
                        succeed = false,
                        err = "",
                        warn = "",
                        data = null
                    )
                    rspContent = Serializer.gson.toJson(err3, object: TypeToken<BaseRsp<T?>>() {}.type)
                    code = -7
                    Serializer.gson.fromJson<BaseRsp<T?>>(rspContent, object: TypeToken<BaseRsp<T?>>() {}.type)
                }
                // 未捕获的其他异常
                else -> {
                    val err4 = BaseRsp<T?>(
                        code = BaseRspCode.SystemError.value,
                        msg = ApiClient.codeToMsgMap[-8] ?: error(""),
                        succeed = false,
                        err = "",
                        warn = "",
                        data = null
                    )
                    rspContent = Serializer.gson.toJson(err4, object: TypeToken<BaseRsp<T?>>() {}.type)
                    code = -8
                    Serializer.gson.fromJson<BaseRsp<T?>>(rspContent, object: TypeToken<BaseRsp<T?>>() {}.type)
                }
            }
        }

        // 响应解析结果为空
        if (baseRsp == null) {
            // Gson returns null for an empty string, so an unencrypted 200 reply with an empty
            // body lands here and becomes SystemError with message key -6.
            val err3 = BaseRsp<T?>(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                succeed = false,
                err = "",
                warn = "",
                data = null
            )
            rspContent = Serializer.gson.toJson(err3, object: TypeToken<BaseRsp<T?>>() {}.type)
            baseRsp = Serializer.gson.fromJson<BaseRsp<T?>>(rspContent, object: TypeToken<BaseRsp<T?>>() {}.type)
        }
    }
    // On every path that returns normally this is a parsed server reply or a rebuilt synthetic
    // response.
    baseRsp
}
