/*
 * OkHttp callback that turns each request outcome into a BaseRsp and hands it to callBack on the
 * Android main thread. Network failures and non-200 statuses are replaced by apiClient.getFailure
 * results with negative codes, which are also written into the shared responseCode ref. A 200 body
 * is optionally DES-decrypted and then parsed by Gson. Delivery always goes through a posted
 * ResponseRunnable, which runs the body interceptor first.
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

class RequestCallback(
    private val apiClient: ApiClient,
    private val responseCode:Ref.IntRef,
    private val responseBody:Ref.ObjectRef<String>,
    private val url:String,
    private val callBack: (rsp:Any?)->Unit,
    private val pair: Pair<Any,String?>
) :
    Callback {
    /**
     * Timeout exceptions map to -7 with Timeout; any other IOException maps to -8 with
     * SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: BaseRsp<*>?=null

        when (e)
        {
            is TimeoutException,
            is SocketTimeoutException->{
                responseCode.element= -7
                baseRsp = apiClient.getFailure<Boolean>(BaseRspCode.Timeout, responseCode.element)
            }
            else->{
                responseCode.element= -8
                baseRsp = apiClient.getFailure<Boolean>(BaseRspCode.SystemError, responseCode.element)
            }
        }

        e?.printStackTrace()

        // The error is reported to the interceptor before posting; a null pair.second is passed as
        // an empty string.
        ApiConfig.instance.requestErrorInterceptor(url,pair.first,pair.second?:"",e!!)
        // The body string is empty here because no response arrived.
        Handler(Looper.getMainLooper()).post(
            ResponseRunnable20(url,responseCode.element,"",baseRsp,callBack)
        )

    }

    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: BaseRsp<*>?=null
        if(response!=null){
            responseCode.element=response.code()
            // The body is read once into the shared ref, and every later step works on
            // responseBody.element.
            responseBody.element=response.body()?.string()!!
            when(responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the decrypted text replaces responseBody.element,
                        // so the interceptor sees plaintext.
                        if(ApiConfig.instance.isEncrypt){
                            //des解密
                            responseBody.element = Utils.decryptDES(responseBody.element,"DES_KEY_PLACEHOLDER")
                        }
                        // The anonymous TypeToken keeps the generic BaseRsp type at runtime for
                        // Gson.
                        baseRsp = Serializer.gson.fromJson<BaseRsp<*>?>(responseBody.element, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (e:Exception) {
                        e.printStackTrace()

                        // A decrypt or parse failure turns HTTP 200 into -4, so callers see a
                        // resolution error rather than success.
                        responseCode.element=-4
                        baseRsp = apiClient.getFailure<Boolean>(BaseRspCode.ResolveResponseContentError,responseCode.element)
                    }
                }

                // Status mapping: 404 becomes -3, 502 becomes -2, and any other status becomes -5
                // with the body cleared; for example, a 500 ends as -5 and "".
                404 -> {
                    responseCode.element=-3
                    baseRsp = apiClient.getFailure<Boolean>(BaseRspCode.NotFound,responseCode.element)
                }

                502 -> {
                    responseCode.element=-2
                    baseRsp = apiClient.getFailure<Boolean>(BaseRspCode.NotFound,responseCode.element)
                }
                else->{
                    responseCode.element=-5
                    baseRsp = apiClient.getFailure<Boolean>(BaseRspCode.ResolveResponseContentError,responseCode.element)
                    responseBody.element=""
                }
            }

            // 解析结果为空时返回默认错误
            if(baseRsp==null)
            {
                // Gson yields null for an empty body, so a 200 with "" produces a -9 failure while
                // responseCode.element stays 200.
                baseRsp = apiClient.getFailure<Boolean>(BaseRspCode.ResolveResponseContentError,-9)
            }
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable12(url,responseCode.element,responseBody.element,baseRsp,callBack)
            )


        }else{
            // A null response gets -6 and SystemError, and the shared responseCode ref is left
            // unchanged on this path.
            baseRsp = apiClient.getFailure<Boolean>(BaseRspCode.SystemError,-6)

            Handler(Looper.getMainLooper()).post(
                ResponseRunnable15(url,-6,"",baseRsp,callBack)
            )
        }
    }

}
