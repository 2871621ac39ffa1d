/*
 * Sends a request object to a path on the configured API host and turns network and HTTP failures
 * into a caller-chosen BaseRsp subtype instead of throwing. The request is serialized to JSON, run
 * through getSignOrEncrypt and reported to the request interceptor, then executed synchronously
 * via getCall. Each failure path builds a BaseRsp with a status code and a message looked up in
 * ApiClient.codeToMsgMap, serializes it, and parses it back as Response. The TypeToken subclasses
 * at the end supply the serialization type for those synthetic responses.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp

/**
 * Both type parameters are reified so the anonymous TypeToken objects below capture the concrete
 * Request and Response types at each call site; otherwise Gson would see only an erased type
 * variable.
 */
internal suspend inline fun <reified Response : BaseRsp<*>, reified Request> ApiClient.recommendPost(
    path: String,
    baseRequest: Request
): Response? {

    val url = ApiConfig.instance.apiHost + path
    var result: Response?

    //判断无网络
    val isNoneNetwork: Boolean = !ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable
    // Offline is assumed only when checkNetWork reports no network and the disk cache interceptor
    // is disabled; with the cache enabled the call goes ahead anyway.
    if (isNoneNetwork) {
        val code = BaseRspCode.NetWorkUnavailable
        // Key -1 must exist in codeToMsgMap: error("") throws IllegalStateException here, and
        // nothing in this branch catches it.
        val msg = ApiClient.codeToMsgMap[-1] ?: error("")
        val userNotice = ""
        val technicalNotice = ""
        val baseRsp =
            BaseRsp<Any?>(code.value, msg, false, userNotice, technicalNotice, null)
        // The synthetic BaseRsp<Any?> is written to JSON and read back as Response, so a caller's
        // subtype gets code and msg without needing its own constructor.
        val json = Serializer.gson.toJson(baseRsp, RecommendRspTypeToken1().type)
        result = Serializer.gson.fromJson<Response?>(json, object : TypeToken<Response>() {}.type)
    } else {

        var responseCode = 0
        var responseBody: String? = null

        //获取签名，如果加密要加密参数
        val type: Type = object : TypeToken<Request>() {}.type
        // The first element of the pair is the body handed to getCall; the nullable second element
        // reaches the interceptors as an empty string when null.
        val jBaseRequest = Serializer.gson.toJson(baseRequest, type)
        val pair = getSignOrEncrypt(jBaseRequest)

        //处理请求拦截
        ApiConfig.instance.requestBodyInterceptor(url, pair.first, pair.second ?: "")

        //执行rpc请求
        result = runCatching { getCall(url, pair.first).execute() }.mapCatching { response ->
            responseCode = response.code()
            // A missing body throws here and is caught by mapCatching, so it ends in the generic
            // -8 branch rather than a crash.
            responseBody = response.body()?.string()!!

            //判断web  server错误，如果没有错误，返回正常json格式
            when (responseCode) {
                // Only a 200 parses the server body; any other status, including 201 or 204, gets
                // a synthetic response.
                200 -> {
                    //Json反序列化对象
                    Serializer.gson.fromJson<Response?>(responseBody, object : TypeToken<Response>() {}.type)
                }


                404 -> {
                    responseCode = -3
                    // If key -3 is missing, error("") throws inside mapCatching, so the call ends
                    // in the -8 branch below instead.
                    val msg = ApiClient.codeToMsgMap[-3] ?: error("")
                    val baseRsp =
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, msg, false, "", "", null)
                    val json = Serializer.gson.toJson(baseRsp, RecommendRspTypeToken6().type)
                    Serializer.gson.fromJson<Response?>(json, object : TypeToken<Response>() {}.type)
                }


                // A 502 takes its message from key -2.
                502 -> {
                    responseCode = -2
                    val msg = ApiClient.codeToMsgMap[-2] ?: error("")
                    val baseRsp =
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            msg,
                            false,
                            "",
                            "",
                            null
                        )
                    val json = Serializer.gson.toJson(baseRsp, RecommendRspTypeToken4().type)
                    Serializer.gson.fromJson<Response?>(json, object : TypeToken<Response>() {}.type)
                }


                else -> {
                    // Any other status, e.g. 500 or 201, uses key -5.
                    responseCode = -5
                    val msg = ApiClient.codeToMsgMap[-5] ?: error("")
                    val baseRsp =
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, msg, false, "", "", null)
                    val json = Serializer.gson.toJson(baseRsp, RecommendRspTypeToken9().type)
                    Serializer.gson.fromJson<Response?>(json, object : TypeToken<Response>() {}.type)
                }
            }
        }.getOrElse { e ->

            //出现了异常，交给服务提供方日志
            ApiConfig.instance.requestErrorInterceptor(
                url,
                pair.first,
                pair.second ?: "",
                Exception(e.message)
            )

            //判断timeout错误
            if ((e is TimeoutException)) {
                // SocketTimeoutException extends IOException, not TimeoutException, so it needs
                // its own branch even though both give the same key -7 response.
                responseCode = -7
                // Unlike the mapCatching branches, a missing key here throws out of recommendPost,
                // because getOrElse does not catch exceptions from its own block.
                val msg = ApiClient.codeToMsgMap[-7] ?: error("")
                val baseRsp =
                    BaseRsp<Any?>(BaseRspCode.Timeout.value, msg, false, "", "", null)
                val json = Serializer.gson.toJson(baseRsp, RecommendRspTypeToken11().type)
                Serializer.gson.fromJson<Response?>(json, object : TypeToken<Response>() {}.type)
            } else if (e is SocketTimeoutException) {
                responseCode = -7
                val msg = ApiClient.codeToMsgMap[-7] ?: error("")
                val baseRsp =
                    BaseRsp<Any?>(BaseRspCode.Timeout.value, msg, false, "", "", null)
                val json = Serializer.gson.toJson(baseRsp, RecommendRspTypeToken11().type)
                Serializer.gson.fromJson<Response?>(json, object : TypeToken<Response>() {}.type)
            } else {
                // Anything else, such as a JsonSyntaxException from a malformed 200 body, uses key
                // -8 with SystemError.
                responseCode = -8
                val msg = ApiClient.codeToMsgMap[-8] ?: error("")
                val baseRsp =
                    BaseRsp<Any?>(BaseRspCode.SystemError.value, msg, false, "", "", null)
                val json = Serializer.gson.toJson(baseRsp, RecommendRspTypeToken13().type)
                Serializer.gson.fromJson<Response?>(json, object : TypeToken<Response>() {}.type)
            }

        }


        //System error Basic Data一般不会执行到此段代码，可不做校验
        if (result == null) {
            // Reached when the 200 branch parses to null, e.g. a body that is the JSON literal
            // null; key -6 is used.
            val msg = ApiClient.codeToMsgMap[-6] ?: error("")
            val baseRsp =
                BaseRsp<Any?>(BaseRspCode.SystemError.value, msg, false, "", "", null)
            val json = Serializer.gson.toJson(baseRsp, RecommendRspTypeToken15().type)
            result = Serializer.gson.fromJson<Response?>(json, object : TypeToken<Response>() {}.type)
        }
    }

    return result
}



internal class RecommendRspTypeToken1: TypeToken<BaseRsp<*>?>()

internal class RecommendRspTypeToken6: TypeToken<BaseRsp<*>?>()

internal class RecommendRspTypeToken4: TypeToken<BaseRsp<*>?>()

internal class RecommendRspTypeToken9: TypeToken<BaseRsp<*>?>()

internal class RecommendRspTypeToken11: TypeToken<BaseRsp<*>?>()

internal class RecommendRspTypeToken13: TypeToken<BaseRsp<*>?>()

internal class RecommendRspTypeToken15: TypeToken<BaseRsp<*>?>()
