/*
 * Sends a request to the configured API host and returns the response parsed by Gson as an untyped
 * value, or an error object built in the shape of BaseRsp. The flow runs in order: an offline
 * check, serializing the request as BaseReq, the sign/encrypt step, the request-body interceptor,
 * the HTTP call, then a mapping from status code or exception to a result. Each failure builds a
 * BaseRsp with a BaseRspCode value and a message looked up in codeToMsgMap by a negative key. That
 * object is round-tripped through JSON, so callers always get the same generic Gson structure that
 * a successful response produces.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient.Companion.codeToMsgMap
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun ApiClient.sendRequest(
    path: String,
    baseRequest: Any?
): Any? {
    // The path is appended verbatim, so any slash between host and path must already be present in
    // one of them.
    val url = ApiConfig.instance.apiHost + path
    // The offline short-circuit applies only when DiskCacheInterceptor is disabled; with the cache
    // enabled the request still goes out so cached data can answer it.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        /**
         * 提前检测网络情况,如果网络断开,则不再请求,直接返回无网络情况
         */
        val rspCode = BaseRspCode.NetWorkUnavailable
        // Each error path reads a fixed key from codeToMsgMap; if that key is missing, error()
        // throws instead of returning a response.
        val rspErrorMsg: String =
            codeToMsgMap[-1] ?: error("")
        val emptyObj = BaseRsp<Any>(
            rspCode.value,
            rspErrorMsg,
            false,
            "",
            "",
            null
        )
        val emptyObjString = Serializer.gson.toJson(
            emptyObj,
            object : TypeToken<BaseRsp<Any>>() {}.type
        )
        // Parsing with TypeToken<Any> turns the BaseRsp into Gson's generic map form, the same
        // form a successful response takes.
        return Serializer.gson.fromJson(
            emptyObjString,
            object : TypeToken<Any>() {}.type
        )
    }
    var httpCode: Int
    val json: String = Serializer.gson.toJson(
        baseRequest,
        object : TypeToken<BaseReq<Any>>() {}.type
    )
    // The first element is both the body sent by getCall and the content given to the
    // interceptors; a null second element is passed to them as an empty string.
    val encryptArgs: Pair<String, String?> = getSignOrEncrypt(json)

    //发送请求开始,参数的url,content
    ApiConfig.instance.requestBodyInterceptor(
        url, encryptArgs.first, encryptArgs.second ?: ""
    )

    //发送请求
    val resultWrapper = runCatching {
        val authResponse = this.getCall(url, encryptArgs.first).execute()
        // A null body throws here inside runCatching, so the call is treated as failed and later
        // takes the non-timeout exception branch.
        authResponse to (authResponse.body()?.string() ?: throw NullPointerException())
    }
    // responseBean is null when the call failed, and also when a 200 body parses to null.
    val responseBean: Any? = if (resultWrapper.isSuccess) {
        val response = resultWrapper.getOrThrow().first
        httpCode = response.code()

        val responseBodyString: String = resultWrapper.getOrThrow().second
        // Only 200 is parsed as data. For example, a 500 reaches the else branch and yields
        // BaseRspCode.NotFound with the message under key -5.
        when (httpCode) {
            200 -> {
                //Http请求成功,此处对失败状态做判断,即[判定是否解密]和[序列化为请求结果对象实例]过程中,出现异常,则解析失败
                try {
                    // Decryption runs only when isEncrypt is set; an exception from decryption or
                    // from parsing falls into the catch below.
                    val rspStr =
                        if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBodyString, "DES_KEY_") else responseBodyString
                    Serializer.gson.fromJson(
                        rspStr,
                        object : TypeToken<Any>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    //解析失败异常
                    httpCode = -4
                    val rspCode = BaseRspCode.ResolveResponseContentError
                    val rspErrorMsg: String =
                        codeToMsgMap[-4] ?: error("")
                    val errorObj = BaseRsp<Any>(
                        rspCode.value,
                        rspErrorMsg,
                        false,
                        "",
                        "",
                        null
                    )
                    //此处将失败结果转为json后再转回对应的Obj对象
                    val errorObjString = Serializer.gson.toJson(
                        errorObj,
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                    Serializer.gson.fromJson(
                        errorObjString,
                        object : TypeToken<Any>() {}.type
                    )
                }
            }
            // 502, 404 and all other non-200 codes share BaseRspCode.NotFound and differ only in
            // their message keys, -2, -3 and -5.
            502 -> {
                //502 Api网关错误
                httpCode = -2
                val rspCode = BaseRspCode.NotFound
                val rspErrorMsg: String =
                    codeToMsgMap[-2] ?: error("")
                val errorObj = BaseRsp<Any>(
                    rspCode.value,
                    rspErrorMsg,
                    false,
                    "",
                    "",
                    null
                )
                //此处将失败结果转为json后再转回对应的Obj对象
                val errorObjString = Serializer.gson.toJson(
                    errorObj,
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
                Serializer.gson.fromJson(
                    errorObjString,
                    object : TypeToken<Any>() {}.type
                )
            }
            // A 404 is told apart from other statuses only by its message, read from key -3.
            404 -> {
                //404 Api请求地址失败
                httpCode = -3
                val rspCode = BaseRspCode.NotFound
                val rspErrorMsg: String =
                    codeToMsgMap[-3] ?: error("")
                val errorObj = BaseRsp<Any>(
                    rspCode.value,
                    rspErrorMsg,
                    false,
                    "",
                    "",
                    null
                )

                //此处将失败结果转为json后再转回404对应的Obj对象
                val errorObjString = Serializer.gson.toJson(
                    errorObj,
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
                Serializer.gson.fromJson(
                    errorObjString,
                    object : TypeToken<Any>() {}.type
                )
            }
            else -> {
                //Api其余失败状态码
                httpCode = -5
                val rspCode = BaseRspCode.NotFound
                val rspErrorMsg: String =
                    codeToMsgMap[-5] ?: error("")
                val errorObj = BaseRsp<Any>(
                    rspCode.value,
                    rspErrorMsg,
                    false,
                    "",
                    "",
                    null
                )
                //此处将失败结果转为json后再转回对应的Obj对象
                val errorObjString = Serializer.gson.toJson(
                    errorObj,
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
                Serializer.gson.fromJson(
                    errorObjString,
                    object : TypeToken<Any>() {}.type
                )
            }

        }
    } else {
        null
    }

    /**
     * 此处判定如果请求失败(未返回实体),则认为是网络问题或者是其他地方出问题
     * responseBean 为 null 时的逻辑
     */
    val finalResponseBean: Any? = if (responseBean == null) {
        // When runCatching succeeded, exceptionOrNull is null, so a null responseBean from a 200
        // stays null here. An example is an empty body, which Gson parses to null; that case is
        // handled by the final fallback.
        resultWrapper.exceptionOrNull()?.let { exception ->
            //存在异常
            ApiConfig.instance.requestErrorInterceptor(
                url,
                encryptArgs.first,
                encryptArgs.second ?: "",
                Exception(exception.message)
            )
            //网络异常
            if (exception is TimeoutException || exception is SocketTimeoutException) {
                //网络超时
                httpCode = -7
                // Only TimeoutException and SocketTimeoutException count as timeouts and use
                // message key -7.
                val rspCode = BaseRspCode.Timeout
                val rspErrorMsg: String =
                    codeToMsgMap[-7] ?: error("")
                val errorObj = BaseRsp<Any>(
                    rspCode.value,
                    rspErrorMsg,
                    false,
                    "",
                    "",
                    null
                )
                //此处将失败结果转为json后再转回对应的Obj对象
                val errorObjString = Serializer.gson.toJson(
                    errorObj,
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
                Serializer.gson.fromJson(
                    errorObjString,
                    object : TypeToken<Any>() {}.type
                )
            } else {
                // Every other exception, including the NullPointerException thrown for a missing
                // body, maps to BaseRspCode.SystemError with message key -8.
                httpCode = -8
                val rspCode = BaseRspCode.SystemError
                val rspErrorMsg: String =
                    codeToMsgMap[-8] ?: error("")
                val errorObj = BaseRsp<Any>(
                    rspCode.value,
                    rspErrorMsg,
                    false,
                    "",
                    "",
                    null
                )
                //此处将失败结果转为json后再转回对应的Obj对象
                val errorObjString = Serializer.gson.toJson(
                    errorObj,
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
                Serializer.gson.fromJson(
                    errorObjString,
                    object : TypeToken<Any>() {}.type
                )
            }
        }
    } else responseBean

    //正常流程finalResponseBean一般不会为空
    return finalResponseBean ?: kotlin.run {
        // This is reached only when a 200 response parsed to null. It reuses
        // BaseRspCode.SystemError but reads message key -6, so it stays distinguishable from
        // thrown exceptions.
        val rspCode = BaseRspCode.SystemError
        val rspErrorMsg: String =
            codeToMsgMap[-6] ?: error("")
        val errorObj = BaseRsp<Any>(
            rspCode.value,
            rspErrorMsg,
            false,
            "",
            "",
            null
        )
        //此处将失败结果转为json后再转回对应的Obj对象
        val errorObjString = Serializer.gson.toJson(
            errorObj,
            object : TypeToken<BaseRsp<Any>>() {}.type
        )
        Serializer.gson.fromJson(
            errorObjString,
            object : TypeToken<Any>() {}.type
        )
    }
}
