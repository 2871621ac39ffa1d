/*
 * Sends the carousel-list request and returns either the parsed server reply or an error BaseRsp
 * shaped like that reply. The request object is turned into JSON, passed through getSignOrEncrypt,
 * reported to requestBodyInterceptor and then executed, and the HTTP status decides how the body
 * is handled. Each error path sets a negative responseCode, and the same number is the key used to
 * look up its message in ApiClient.codeToMsgMap. Every error BaseRsp is written to JSON with one
 * type token and read back with another, so callers get it typed like a normal reply.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

//请求轮播列表
internal fun ApiClient.cashCarouselListPost(path: String, baseRequest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path //通过BaseUrl拼接后的url
    // The request goes out when the network check passes, or when disk caching is on even if that
    // check fails; otherwise the else branch returns the -1 network-unavailable reply and sends
    // nothing.
    if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
        var result: Any? = null
        // Starts at 0, then takes the HTTP status, then the negative internal code of whichever
        // error path runs.
        var responseCode: Int = 0 //响应的code，如200
        var responseBody: String? = null //响应体
        //1、设置请求信息
        val jsonString = Serializer.gson.toJson(baseRequest, CashCarouselToken3().type)
        //通过设置的请求参数转成Json字符串
        val (signJsonEncode, sign) = getSignOrEncrypt(jsonString)
        //签名或加密
        ApiConfig.instance.requestBodyInterceptor.invoke(url, signJsonEncode, sign ?: "") //回调请求的相关信息
        // Any exception thrown while executing the call or reading the body, including a missing
        // body hitting the non-null assertion, goes to onFailure.
        runCatching {
            //2、请求，并获取请求后的Response
            getCall(url, signJsonEncode).execute().also { responseBody = it.body()?.string()!! }
        }.onSuccess {
            //响应成功
            responseCode = it.code()
            result = when (responseCode) {
                200 -> {
                    //响应码为200时
                    try {
                        // Decryption only runs when isEncrypt is set, and any failure in
                        // decryption or Gson parsing falls into the catch, which gives the -4
                        // parse-error reply.
                        if (ApiConfig.instance.isEncrypt) responseBody =
                            Utils.decryptDES(responseBody as String, "YOUR_DES_KEY") //解密完成
                        //3、根据设置的返回类型将Json字符串转成对应的请求返回类
                        Serializer.gson.fromJson<Any>(
                            responseBody as String, CashCarouselToken8().type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        //解析返回信息异常
                        responseCode = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: error(""),
                                    false, "", "", null), CashCarouselToken9().type
                            ), CashCarouselToken10().type
                        )
                    }
                }
                // A 404 points at a wrong base URL or path and maps to internal code -3.
                404 -> {
                    responseCode = -3
                    //判断BaseUrl是否正确
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3]
                            ?: error(""),
                        false, "", "", null), CashCarouselToken6().type), CashCarouselToken7().type)
                }
                // A 502 means the server could not be reached and maps to -2.
                502 -> {
                    responseCode = -2
                    //无法访问服务器
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2]
                            ?: error(""),
                        false, "", "", null), CashCarouselToken4().type), CashCarouselToken5().type)
                }
                else -> {
                    // Any other status, for example 500 or 401, maps to -5.
                    responseCode = -5
                    //其他请求错误
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5]
                            ?: error(""),
                        false, "", "", null), CashCarouselToken11().type), CashCarouselToken12().type)
                }
            }
        }.onFailure {
            //响应失败
            ApiConfig.instance.requestErrorInterceptor.invoke(url, signJsonEncode, sign ?: "", Exception(it.message))
            // requestErrorInterceptor is told about the failure first; both timeout exception
            // types map to -7, and any other exception, such as a refused connection, maps to -8.
            result = when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7 //超时
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7]
                            ?: error(""),
                        false, "", "", null), CashCarouselToken13().type), CashCarouselToken14().type)
                }
                else -> {
                    responseCode = -8 //其他错误
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8]
                            ?: error(""),
                        false, "", "", null), CashCarouselToken15().type), CashCarouselToken16().type)
                }
            }
        }
        // Handles a null left by the paths above, for example when Gson reads an empty 200 body as
        // null, by putting the -6 reply in its place.
        result = result ?: Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6]
                ?: error(""),
            false, "", "", null), CashCarouselToken17().type), CashCarouselToken18().type)
        return result
    } else {
        // This path is taken only when the network check fails and disk caching is off.
        return Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false, "", "", null), CashCarouselToken1().type), CashCarouselToken2().type)
    }
}
