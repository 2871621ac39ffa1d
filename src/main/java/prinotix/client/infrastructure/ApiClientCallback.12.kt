/*
 * Turns the outcome of an asynchronous OkHttp call into a BaseRsp and passes it to
 * client.handleAndCallback. On a response, the status and body are read. A 200 is decrypted if
 * needed and parsed, while other statuses map to fixed negative codes. onFailure maps timeouts and
 * other IO errors the same way and also calls the configured error interceptor. The two Ref
 * holders are shared with the caller, and each path writes its final code, and usually the body,
 * into them before forwarding.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ApiClientCallback<T : Any> (private val client: ApiClient,
                                  private val responseCode: Ref.IntRef,
                                  private val responseBody: Ref.ObjectRef<String>,
                                  private val url :String,
                                  private val callBack: (BaseRsp<T>) -> Unit,
                                  private val pair: Pair<*, *>): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if(response != null){
            // Store the raw status first; the branches below replace it with a negative code when
            // the response cannot be used.
            responseCode.element = response.code
            // The body is read once here, and every later step works from this stored string.
            responseBody.element = response.body?.string()!!
            var baseRsp: BaseRsp<T>? = when (responseCode.element){
                200 -> {
                    try {
                        //加密时先解密响应体
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces the stored body, so the parser and
                            // handleAndCallback both receive plaintext.
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        // Gson can return null here, for example for an empty body; the null check
                        // below handles that case.
                        Serializer.gson.fromJson<BaseRsp<T>>(responseBody.element, object : TypeToken<BaseRsp<T>>() {}.type)
                    }catch (ex : Exception){
                        //解析数据出错
                        ex.printStackTrace()
                        // Any decryption or parse exception turns an HTTP 200 into code -4.
                        responseCode.element = -4
                        client.toBaseRsp(code = BaseRspCode.ResolveResponseContentError, retCode = -4, isSuccess = false)
                    }
                }
                404 -> {
                    // For example, a 404 stores -3 in responseCode but keeps the body text that
                    // was read above.
                    responseCode.element = -3
                    client.toBaseRsp(code = BaseRspCode.NotFound, retCode = -3, isSuccess = false)
                }
                502 -> {
                    responseCode.element = -2
                    client.toBaseRsp(code = BaseRspCode.NotFound, retCode = -2, isSuccess = false)
                }
                else ->{
                    // Any status other than 200, 404 or 502, such as 500, becomes -5, and the
                    // stored body is cleared.
                    responseCode.element = -5
                    responseBody.element = ""
                    client.toBaseRsp(code = BaseRspCode.ResolveResponseContentError, retCode = -5, isSuccess = false)
                }
            }
            //解析结果为空
            if(baseRsp == null){
                // The -9 code marks a 200 response whose JSON parsed to null; responseCode still
                // holds 200, because only the catch branch rewrites it.
                baseRsp = client.toBaseRsp(code = BaseRspCode.ResolveResponseContentError, retCode = -9, isSuccess = false)
            }
            client.handleAndCallback(baseRsp = baseRsp!!, url = url, code = responseCode.element, body = responseBody.element, callBack = callBack)
        }else{
            // With no Response object, -6 is passed directly and the Ref holders are left
            // unchanged.
            val baseRsp: BaseRsp<T> = client.toBaseRsp(code = BaseRspCode.SystemError, retCode = -6, isSuccess = false)
            client.handleAndCallback(baseRsp = baseRsp, url = url, code = -6, body = "", callBack = callBack)
        }
    }
    override fun onFailure(call: Call?, e: IOException?) {
        //请求超时
        val baseRsp: BaseRsp<T> = if(e is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7
            client.toBaseRsp(code = BaseRspCode.Timeout, retCode = -7, isSuccess = false)
        }else{
            responseCode.element = -8
            client.toBaseRsp(code = BaseRspCode.SystemError, retCode = -8, isSuccess = false)
        }

        e?.printStackTrace()

        //request interceptor
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, (pair.second ?: "") as String, e!!)

        // The body is empty on failure, and code is the -7 or -8 stored above.
        client.handleAndCallback(baseRsp = baseRsp, url = url, code = responseCode.element, body = "", callBack = callBack)
    }
}
