/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to the main thread for delivery.
 * The HTTP status and body text are written into the shared Ref holders, and the status is
 * replaced by a negative internal code on every path except a 200 that parses to a non-null
 * BaseRsp. Each error case builds its own BaseRsp from ApiClient.codeToMsgMap. Delivery is posted
 * through a Handler on the main looper as a dispatch task, which runs the response-body
 * interceptor first. Only onFailure passes url and pair to the request-error interceptor.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are filled in place, and pair supplies the two extra arguments for
 * the error interceptor.
 */
class ApiCallback(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url:String,
        private val callBack: (Any?) -> Unit,
        private val pair: Pair<Any, String?>
) : Callback {

    //** 访问成功回调 **/
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // ------ 1解析 BaseRsp Start --------
            responseCode.element = response.code()
            // string() reads the whole body once, so the text is kept in the Ref and all later
            // steps reuse it rather than reading the body again.
            responseBody.element = response.body()?.string()!!
            var baseRsp: BaseRsp<Any>? = null
            // Status mapping: 200 is parsed, 502 becomes -2, 404 becomes -3 and any other status
            // becomes -5. A parse failure turns code 200 into -4.
            when (responseCode.element) {
                200 -> {
                    try {
                        //解密
                        if(ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces the raw body, so the interceptor and the
                            // parser both see plaintext.
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_")
                        }
                        //解析
                        baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(responseBody.element, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        //解析错误
                        responseCode.element = -4
                        // Error responses are built with the constructor, then serialized and
                        // parsed back, so they pass through the same Gson path as a server reply.
                        // If the map has no message for the code, error("") throws.
                        baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type) , object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                }
                502 -> {
                    //网关错误
                    responseCode.element = -2
                    // A 502 keeps the NotFound code value but uses the message for -2.
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type) , object : TypeToken<BaseRsp<*>>() {}.type)

                }
                404 -> {
                    //找不到
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type) , object : TypeToken<BaseRsp<*>>() {}.type)

                }
                else -> {
                    //其他状态码
                    responseCode.element = -5
                    // The body is cleared for unlisted statuses, so for example a 500 reaches the
                    // interceptor as -5 with "".
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type) , object : TypeToken<BaseRsp<*>>() {}.type)
                }
            }

            //解析错误 判定 缺失 BaseRsp实体
            if(baseRsp == null){
                // This catches a null from Gson with no exception, for example an empty 200 body.
                // The code stays 200 and the message is the one for -9.
                baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type) , object : TypeToken<BaseRsp<*>>() {}.type)
            }
            // ------ 1解析 BaseRsp End --------
            Handler(Looper.getMainLooper()).post (ResponseDispatchTask(url, responseCode.element,responseBody.element,baseRsp!!,callBack))

        } else {
            // ------ 1解析 BaseRsp Start --------
            // 系统错误
            val baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type) , object : TypeToken<BaseRsp<*>>() {}.type)
            // A null response sends -6 with an empty body and does not write to either Ref.
            Handler(Looper.getMainLooper()).post (SystemErrorDispatchTask(url,-6,"",baseRsp,callBack))
            // ------ 1解析 BaseRsp End --------

        }
    }

    //** 访问失败回调 **/
    override fun onFailure(call: Call?, e: IOException?) {
        // Network failures never set responseBody, so dispatch always gets "".
        var baseRsp: BaseRsp<Any>? = null

        when(e){
            //超时
            is TimeoutException -> {
                responseCode.element = -7
                baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type) , object : TypeToken<BaseRsp<*>>() {}.type)
            }
            is SocketTimeoutException-> {
                // Socket connect and read timeouts map to -7, the same code as TimeoutException.
                responseCode.element = -7
                baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type) , object : TypeToken<BaseRsp<*>>() {}.type)
            }
            else -> {
                // Any other IOException, such as a refused connection, maps to -8.
                responseCode.element = -8
                baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),object : TypeToken<BaseRsp<*>>() {}.type) , object : TypeToken<BaseRsp<*>>() {}.type)
            }

        }

        // The request-error interceptor is called before delivery is posted, with an empty string
        // when pair.second is null.
        e?.printStackTrace()
        //异常错误拦截器
        ApiConfig.instance.requestErrorInterceptor(url, pair.first,pair.second?: "",e!!)
        // Uses the code set above and a null-safe baseRsp from whichever branch ran.
        Handler(Looper.getMainLooper()).post (FailureDispatchTask(url,responseCode.element,"",baseRsp,callBack))
    }
}
