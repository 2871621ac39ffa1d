/*
 * Runnable that gates callBack on the global responseBodyInterceptor, which sees url, code, body
 * and response. A non-BaseRsp baseRsp fails the cast.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class SignInPost2Callback20<T>(
    private val url:String,
    private val responseCode:Int,
    private val responseBody:String,
    private val baseRsp:T,
    private val callBack: (T) -> Unit
):Runnable{

    override fun run() {
        //响应拦截器放行后才回调
        if(ApiConfig.instance.responseBodyInterceptor.invoke(
                url, responseCode, responseBody,baseRsp as BaseRsp<*>
            )){
                callBack.invoke(baseRsp)
        }
    }
}
