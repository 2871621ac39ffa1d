/*
 * Turns the result of an asynchronous OkHttp call for the browser reward request into a
 * BaseRsp<ReceiveBrowserRewardRsp> and delivers it to the caller on the Android main thread.
 * Network failures and non-200 statuses become negative codes written into the shared responseCode
 * ref, and the body text goes into responseBody, so whoever holds those refs can read both after
 * the call. If reading the body throws, onResponse hands over to onFailure. Both paths build their
 * error responses through buildRsp.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.ReceiveBrowserRewardRsp

import android.os.Handler
import android.os.Looper

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class ReceiveBrowserRewardCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BaseRsp<ReceiveBrowserRewardRsp>?) -> Unit,
    private val pair: Pair<*, *>
): Callback {
    /**
     * Timeouts become -7 with Timeout, and every other exception becomes -8 with SystemError. The
     * message is looked up in ApiClient.codeToMsgMap under the same number.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // 将异常原因转为BaseRsp<ReceiveBrowserRewardRsp>
        val baseRsp =
            if (e is TimeoutException  || e is java.net.SocketTimeoutException)  {
                responseCode.element = -7
                buildRsp(Pair(BaseRspCode.Timeout, ApiClient.codeToMsgMap[-7]))
            } else {
                responseCode.element = -8
                buildRsp(Pair(BaseRspCode.SystemError, ApiClient.codeToMsgMap[-8]))
            }
        e?.printStackTrace()
        // The first element of pair is cast to String, and a null second element is passed as "".
        // Both go to the request error interceptor along with the url and the exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, if(pair.second == null) "" else pair.second as String, e!!)
        // 向调用者返回接收结果
        Handler(Looper.getMainLooper()).post {
            callBack(baseRsp)
        }
    }

    override fun onResponse(call: Call?, response: Response?) {
        val baseRsp =
            if (response != null) {
                // The raw HTTP status is stored first. Every branch below except 200 overwrites it
                // with a negative code.
                responseCode.element = response.code()
                responseBody.element = try {
                    response.body()?.string() ?: ""
                } catch (e: IOException) {
                    onFailure(call, e)
                    // Returning here stops a second post, because onFailure has already delivered
                    // a result.
                    return
                }
                // 请求成功，返回正常http状态码
                // 下面解析响应内容并通过回调函数返回给调用者
                val baseRsp: BaseRsp<ReceiveBrowserRewardRsp>? =
                    when (responseCode.element)
                    {
                        HttpURLConnection.HTTP_OK ->
                        {
                            try {
                                if(ApiConfig.instance.isEncrypt){
                                    // The body is decrypted in place, so responseBody holds the
                                    // decrypted text afterwards.
                                    responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                                }
                                Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>>(responseBody.element, ReceiveBrowserRewardPost2Type5().type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Any decryption or parse exception turns into -4.
                                responseCode.element = -4
                                buildRsp(Pair(BaseRspCode.ResolveResponseContentError, ApiClient.codeToMsgMap[-4]))
                            }
                        }
                        HttpURLConnection.HTTP_BAD_GATEWAY -> {
                            // A 502 maps to -2, and a 404 below maps to -3.
                            responseCode.element = -2
                            buildRsp(Pair(BaseRspCode.NotFound, ApiClient.codeToMsgMap[-2]))
                        }
                        HttpURLConnection.HTTP_NOT_FOUND -> {
                            responseCode.element = -3
                            buildRsp(Pair(BaseRspCode.NotFound, ApiClient.codeToMsgMap[-3]))
                        }
                        else -> {
                            // Any other status, for example 500, gets -5, and the stored body is
                            // cleared.
                            responseCode.element = -5
                            responseBody.element = ""
                            buildRsp(Pair(BaseRspCode.ResolveResponseContentError, ApiClient.codeToMsgMap[-5]))
                        }
                    }
                // 不允许返回null
                if(baseRsp == null){
                    // Gson returns null for an empty body, which is answered with the -9 message.
                    // responseCode is left as set above.
                    buildRsp(Pair(BaseRspCode.ResolveResponseContentError, ApiClient.codeToMsgMap[-9]))!!
                } else {
                    baseRsp
                }
            } else {
                // 未能接收到httpresponse
                buildRsp(Pair(BaseRspCode.SystemError, ApiClient.codeToMsgMap[-6]))
            }
        // 向调用者返回接收结果
        Handler(Looper.getMainLooper()).post {
            callBack(baseRsp)
        }
    }

    // 构造错误响应，并通过序列化转换为目标类型
    private fun buildRsp(codeAndMsg: Pair<BaseRspCode, String?>): BaseRsp<ReceiveBrowserRewardRsp>? {
        // This throws IllegalStateException when codeToMsgMap has no message for the code.
        val msg = checkNotNull(codeAndMsg.second) { "" }
        val errorRsp = BaseRsp<Any?>(codeAndMsg.first.value, msg, false, "", "", null)
        // The generic response is serialized to JSON and parsed back with the typed token, which
        // produces the target type with a null data field.
        val json = Serializer.gson.toJson(errorRsp, ReceiveBrowserRewardPost2Type6().type)
        return Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>>(json, ReceiveBrowserRewardPost2Type7().type)
    }
}
