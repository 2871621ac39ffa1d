/*
 * Sends one POST-style API call through ApiClient and always hands back a value of the caller's
 * type T, never an exception. The request object is turned to JSON and signed or encrypted,
 * reported to requestBodyInterceptor, then executed synchronously. A 200 body is optionally
 * DES-decrypted and parsed into T. Every other outcome (offline, HTTP error, parse failure,
 * exception, null) is built as a BaseRsp with an internal code and its message from
 * ApiClient.codeToMsgMap, then converted into T through JSON. That conversion assumes T has the
 * same JSON fields as BaseRsp.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.Response

/**
 * Being inline with reified T lets each TypeToken<T> capture the caller's real type, generics
 * included, so Gson can build T at runtime.
 */
suspend inline fun <reified T> ApiClient.execute(path: String, baseReqest: Any): T? {

        // 完整请求url
        val fullPath = ApiConfig.instance.apiHost + path

        // Stops early only when the network check fails and DiskCacheInterceptor is disabled; with
        // the disk cache enabled the call goes on to the request path even offline.
        if(!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable){//网络不可用的处理方式
            val baseRsp = BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
            // Serializes the error BaseRsp and parses that JSON back as T, so error and success
            // results share one return type.
            val obj = Serializer.gson.fromJson<T>(Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<T>(){}.type)
            return obj
        }else{//网络可用的处理方式

            // HTTP状态码，出错时改记为内部错误码
            var resCode = 0

            // 响应体内容
            var resContent: String? = null

            //记录最终请求体内容，目的是用于返回给需要用于验签的用户
            val requestBodyContent_sign_encrypt = getSignOrEncrypt(toJson(baseReqest))

            //请求体内容
            val requestBodyContent = requestBodyContent_sign_encrypt.first

            //请求体开始回调
            ApiConfig.instance.requestBodyInterceptor.invoke(fullPath, requestBodyContent, requestBodyContent_sign_encrypt.second ?: "")


            //请求
            val getResCallResult: Result<Response> = runCatching {
                // execute() blocks the calling thread; runCatching turns any thrown exception into
                // a failed Result for getOrElse below.
                getCall(path = fullPath, requestBodyContent = requestBodyContent).execute()
            }

            // mapCatching also catches exceptions thrown inside this block. For example, a missing
            // body at !! or a code absent from codeToMsgMap at error("") ends in the -8 branch,
            // not with a crash.
            val result = getResCallResult.mapCatching { response ->
                resCode = response.code()
                resContent = response.body()?.string()!!
                when(resCode){
                    200->{
                        //解密
                        try {
                            if(ApiConfig.instance.isEncrypt){
                                // Decryption must run before Gson parsing because an encrypted
                                // body is not JSON.
                                resContent = Utils.decryptDES(resContent!!, "YOUR_KEY")
                            }
                            Serializer.gson.fromJson<T>(resContent, object: TypeToken<T>(){}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A 200 response whose body cannot be decrypted or parsed is reported
                            // as -4, not as a network error.
                            resCode = -4
                            val baseRsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                            Serializer.gson.fromJson<T>(Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<T>(){}.type)
                        }
                    }
                    // 502, 404 and other statuses all send BaseRspCode.NotFound; only the message
                    // looked up by -2, -3 or -5 tells them apart.
                    502->{//获取 响应体失败 处理方式
                        resCode = -2
                        val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<T>(){}.type)
                    }
                    404->{//找不到请求url 处理方式
                        resCode = -3
                        val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<T>(){}.type)
                    }
                    else->{//其他HTTP状态码
                        resCode = -5
                        val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<T>(){}.type)
                    }
                }
            }.getOrElse { exp ->//如果getResCall.execute发生异常后
                ApiConfig.instance.requestErrorInterceptor.invoke(fullPath, requestBodyContent, requestBodyContent_sign_encrypt.second ?: "", Exception(exp.message))
                  // Timeouts (-7) are told apart from every other failure (-8), and both go
                  // through requestErrorInterceptor first.
                  if(exp is TimeoutException || exp is SocketTimeoutException){//请求超时处理方式
                      resCode = -7
                      val baseRsp = BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
                      Serializer.gson.fromJson<T>(Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<T>(){}.type)
                  }else{//其他异常
                      resCode = -8
                      val baseRsp = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
                      Serializer.gson.fromJson<T>(Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<T>(){}.type)
                  }
            } ?: run {
                //未知异常返回处理方式
                val baseRsp = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
                // Runs when the chain yields null; for example, Gson returns null for an empty 200
                // body, and the caller then gets the -6 message.
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(baseRsp, object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<T>(){}.type)
            }

            return result
        }
}
