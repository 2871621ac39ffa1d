/*
 * Turns an OkHttp success or failure into a typed response of T and hands it to callBack on the
 * Android main thread. Every path except a null response writes a status into the shared
 * responseCode holder and the body text into responseBody. A parsed 200 keeps 200, and every other
 * outcome gets a negative local code. The response object comes from client and rspTypeToken, and
 * it is delivered by posting a ResponseInterceptorTask to the main Looper.
 */
package prinotix.client.infrastructure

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

class ApiCallback<T>(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String, private val callBack: ((T) -> Unit), private val pair: Pair<Any, String?>, private val rspTypeToken: TypeToken<T>): Callback{
    override fun onResponse(call: Call?, response: Response?) {

        if(response == null){
            val baseRsp = client.generateSystemErrRsp<T>(rspTypeToken, -6)
            // A missing response is reported as -6 with an empty body, and neither shared holder
            // is written.
            Handler(Looper.getMainLooper()).post(ResponseInterceptorTaskE(url, -6, "", baseRsp, callBack))
            return
        }

        //获取响应的basersp
        responseCode.element = response.code

        responseBody.element = response.body?.string()!!

        var baseRsp: T? = null

        if(responseCode.element == 200){

            //请求服务器的值要加密
            try{
                // Decryption runs inside the try before parsing, so a failure in either step ends
                // in the catch and yields -4.
                if(ApiConfig.instance.isEncrypt){
                    responseBody.element = Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER")
                }
                baseRsp = client.serializer(responseBody.element!!, rspTypeToken.type)
            }catch(e: Exception){
                e.printStackTrace()
                responseCode.element = -4
                baseRsp = client.generateResolveResponseContentErrRsp<T>(rspTypeToken, -4)
            }
        }else if(responseCode.element == 404){
            responseCode.element = -3
            baseRsp = client.generateNotFoundRsp<T>(rspTypeToken, -3)
        }else if(responseCode.element == 502){
            // A 502 maps to -2 but is built with the same not-found generator used for 404.
            responseCode.element = -2
            baseRsp = client.generateNotFoundRsp<T>(rspTypeToken, -2)
        }else{
            responseCode.element = -5
            responseBody.element = ""
            baseRsp = client.generateResolveResponseContentErrRsp<T>(rspTypeToken, -5)
        }

        //最后一个把关如果null则为解析错误
        if(baseRsp == null){
            // This is the fallback when parsing gave null, and responseCode keeps its earlier
            // value, so a 200 can arrive with a -9 response.
            baseRsp = client.generateResolveResponseContentErrRsp<T>(rspTypeToken, -9)
        }

        Handler(Looper.getMainLooper()).post(ResponseInterceptorTaskA(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: T

        //超时错误
        if(e is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7
            baseRsp = client.generateTimeoutRsp<T>(rspTypeToken, -7)
        }else{
            responseCode.element = -8
            baseRsp = client.generateSystemErrRsp<T>(rspTypeToken, -8)
        }

        e?.printStackTrace()

        // The error interceptor receives url, pair.first and pair.second, with a null second value
        // passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)

        Handler(Looper.getMainLooper()).post(ResponseInterceptorTaskF(url, responseCode.element, "", baseRsp, callBack))
    }

}
