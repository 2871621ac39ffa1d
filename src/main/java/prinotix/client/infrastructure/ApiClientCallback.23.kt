/*
 * Turns an OkHttp callback into one typed result of type T and hands it to the caller's lambda on
 * the Android main thread. Each outcome (a parsed 200 body, an HTTP error, a null response or an
 * I/O failure) is mapped to a negative internal code whose message comes from
 * ApiClient.codeToMsgMap. Error outcomes are built as a BaseRsp, serialized with Gson and parsed
 * back as T. The code and raw body are written into Ref holders the caller passed in, so the
 * caller sees the final values. Delivery goes through ApiClientDoCallbackInMainLoop, which runs
 * the configured response interceptor before the lambda.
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
 * responseCode and responseBody are shared holders that this callback overwrites; pair carries the
 * request type and a request body that must be a String or null when a failure is reported.
 */
class ApiClientCallback<T>(private val client: ApiClient,private val responseCode:Ref.IntRef,private val responseBody:Ref.ObjectRef<String>,private val url: String, private val callBack: (t:T?) -> Unit,private val pair: Pair<RequestType,Any?>):Callback {

    override fun onResponse(call: Call?, response: Response?) {
        response?.let {
            responseCode.element = it.code()
            // The body stream is read once here and kept in the Ref; a null body makes the !!
            // throw.
            responseBody.element =it.body()!!.string()

            val baseRsp:T? = when (responseCode.element) {
                200 -> {
                    try {
                        /*如果请求成功，将json转化为对应的模型类*/
                        if (ApiConfig.instance.isEncrypt) {
                            // When encryption is enabled the body is DES-decrypted before parsing,
                            // and from then on the Ref holds the decrypted text.
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGE_ME")
                        }
                        Serializer.gson.fromJson<T>(responseBody.element, object:TypeToken<T>(){}.type)

                    }catch (e:Exception){
                        /*有可能发生json转化异常，不是对应类可接受的json*/
                        e.printStackTrace()
                        responseCode.element=-4
                        // If codeToMsgMap has no entry for the code, error("") throws
                        // IllegalStateException, so every code used in this class needs a message
                        // there.
                        val rsp =BaseRsp(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[responseCode.element]?:error(""), false, "","",null)
                        // The JSON round trip lets a BaseRsp fill any T whose fields match it; for
                        // example, a parse failure yields code -4 with success set to false.
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(rsp, object:TypeToken<BaseRsp<*>>(){}.type), object:TypeToken<T>(){}.type)
                    }

                }
                404->{
                    responseCode.element=-3
                    val rsp =BaseRsp(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[responseCode.element]?:error(""), false, "","",null)
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(rsp, object:TypeToken<BaseRsp<*>>(){}.type), object:TypeToken<T>(){}.type)
                }
                502 ->{
                    //服务器内部发生错误； 服务不可接受
                    responseCode.element=-2
                    val rsp =BaseRsp(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[responseCode.element]?:error(""), false, "","",null)
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(rsp, object:TypeToken<BaseRsp<*>>(){}.type), object:TypeToken<T>(){}.type)
                }
                else -> {
                    /*发生了预期之外的错误*/
                    responseCode.element=-5
                    // For any other status, such as 500, the raw body is dropped so the callback
                    // receives an empty string.
                    responseBody.element=""
                    val rsp =BaseRsp(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[responseCode.element]?:error(""), false, "","",null)
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(rsp, object:TypeToken<BaseRsp<*>>(){}.type), object:TypeToken<T>(){}.type)
                }
            }?:let {
                //请求内容解析异常
                val rsp =BaseRsp(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[-9]?:error(""), false, "","",null)
                // Gson can return null, for example for an empty 200 body; the -9 message is then
                // used while the Ref still holds the HTTP code.
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(rsp, object:TypeToken<BaseRsp<*>>(){}.type), object:TypeToken<T>(){}.type)!!
            }
            //执行网络请求回调
            Handler(Looper.getMainLooper()).post(ApiClientDoCallbackInMainLoop(url,responseCode.element ,responseBody.element,baseRsp, callBack))
        }?:let {
            val rsp =BaseRsp(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[-6]?:error(""), false, "","",null)
            val baseRsp:T? =Serializer.gson.fromJson<T>(Serializer.gson.toJson(rsp, object:TypeToken<BaseRsp<*>>(){}.type), object:TypeToken<T>(){}.type)
            // When there is no response, code -6 and an empty body go straight to the callback,
            // and the Ref holders are left unchanged.
            Handler(Looper.getMainLooper()).post(ApiClientDoCallbackInMainLoop(url,-6 ,"",baseRsp, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts map to -7; every other IOException, such as having no network, maps to -8.
        val t:T? = when(e) {
            is TimeoutException,is SocketTimeoutException -> {
                responseCode.element =-7
                val rsp=BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element]?:error(""), false, "","",null)
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(rsp, object:TypeToken<BaseRsp<*>>(){}.type), object:TypeToken<T>(){}.type)
            }
            else -> {
                //该客户端无网络连接或者服务器未打开
                responseCode.element =-8
                val rsp=BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element]?:error(""), false, "","",null)
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(rsp, object:TypeToken<BaseRsp<*>>(){}.type), object:TypeToken<T>(){}.type)
            }
        }
        e?.printStackTrace()
        // The error interceptor sees the failure before the main-thread callback is posted, and
        // the cast requires the request body to be a String.
        ApiConfig.instance.requestErrorInterceptor.invoke(url,pair.first,if (pair.second == null) "" else pair.second as String,e!!)
        //执行网络请求回调
        Handler(Looper.getMainLooper()).post(ApiClientDoCallbackInMainLoop(url,responseCode.element ,"",t, callBack))
    }
}
