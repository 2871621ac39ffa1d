/*
 * Sends a request to the configured API host and returns a T built either from the server's body
 * or from a locally built BaseRsp error. Each error is a BaseRsp<Any> that is serialized with Gson
 * and parsed back as T, so T must match BaseRsp's JSON shape. The steps run in order: network
 * check, request serialization, signing or encryption, body interceptor, call, status mapping,
 * then exception mapping.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseReqest: BaseReq<out Any>): T {

    // 请求URL
    val requestUrl = ApiConfig.instance.apiHost + path


    // 检查无网络，并且磁盘缓存未启用
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // When offline with no disk cache, this returns without contacting the server; a missing
        // message key in codeToMsgMap makes error throw IllegalStateException.
        val rsp = BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)

        val json = Serializer.gson.toJson(rsp, type<BaseRsp<Any>>())

        // The JSON round trip turns the BaseRsp into the caller's T; fields of T absent from
        // BaseRsp keep their defaults.
        return Serializer.gson.fromJson(json, type<T>())

    }

    var rspCode = 200

    var rspContent = ""

    val params = Serializer.gson.toJson(
        baseReqest, object : TypeToken<BaseReq<*>>() {}.type)

    // The first value is the body that is sent and shown to the interceptors; the nullable second
    // value reaches the interceptors as "" when it is null.
    val signOrEncrypt = getSignOrEncrypt(params)

    // Runs before the call, so it sees the request even when the call later fails.
    ApiConfig.instance.requestBodyInterceptor(requestUrl, signOrEncrypt.first, signOrEncrypt.second ?: "")


    // Only the call itself is guarded; failures while reading the response propagate
    var rspResult: T = kotlin.runCatching {

        getCall(requestUrl, signOrEncrypt.first).execute()

    }.map { response ->


        rspCode = response.code()

        // A null body makes !! throw NullPointerException inside map, outside getOrElse.
        rspContent = response.body()?.string()!!

        // Only 200 is parsed. For example, 502 maps to -2, 404 to -3, and a 500 falls to else with
        // -5; each negative code selects its message.
        when(rspCode) {


                200 -> {

                    try {

                        // Decryption must happen before parsing because the encrypted text is not
                        // JSON.
                        if (ApiConfig.instance.isEncrypt) {

                            rspContent = Utils.decryptDES(rspContent, "YOUR_KEY")
                        }



                        Serializer.gson.fromJson<T>(rspContent, type<T>())


                    } catch (e: Exception) {

                        e.printStackTrace()

                        // Any decrypt or parse exception becomes a ResolveResponseContentError
                        // result instead of propagating.
                        rspCode = -4

                        val rsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)

                        val json = Serializer.gson.toJson(rsp,type<BaseRsp<Any>>())

                        Serializer.gson.fromJson<T>(json, type<T>())

                    }

                }


                502 -> {


                    rspCode = -2

                    val rsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)

                    val json = Serializer.gson.toJson(rsp,type<BaseRsp<Any>>())

                    Serializer.gson.fromJson<T>(json, type<T>())

                }


                404 -> {


                    rspCode = -3

                    val rsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)

                    val json = Serializer.gson.toJson(rsp,type<BaseRsp<Any>>())

                    Serializer.gson.fromJson<T>(json, type<T>())

                }


                else -> {


                    rspCode = -5

                    val rsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)

                    val json = Serializer.gson.toJson(rsp,type<BaseRsp<Any>>())

                    Serializer.gson.fromJson<T>(json, type<T>())

                }
            }


    // 检测异常
    }.getOrElse {

        // The interceptor receives a new Exception carrying only the message, not the original
        // type or stack trace.
        ApiConfig.instance.requestErrorInterceptor(requestUrl, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))

        // Only the two timeout types map to -7 with Timeout; every other call failure maps to -8
        // with SystemError.
        when (it) {


            is TimeoutException, is SocketTimeoutException -> {


                rspCode = -7

                val rsp = BaseRsp<Any>(BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)

                val json = Serializer.gson.toJson(rsp,type<BaseRsp<Any>>())

                Serializer.gson.fromJson<T>(json, type<T>())

            }


            else -> {


                rspCode = -8

                val rsp = BaseRsp<Any>(BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)

                val json = Serializer.gson.toJson(rsp,type<BaseRsp<Any>>())

                Serializer.gson.fromJson<T>(json, type<T>())

            }

        }

    }








    // 如果还为null显示系统错误
    if(rspResult == null) {

        // Gson can return null, for example for a blank body, so that result is replaced with
        // SystemError under message key -6.
        val rsp = BaseRsp<Any>(BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)

        val json = Serializer.gson.toJson(rsp,type<BaseRsp<Any>>())

        rspResult = Serializer.gson.fromJson(json, type<T>())

    }

    return rspResult
}
