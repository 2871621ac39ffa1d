/*
 * Lets ApiConfig's interceptor inspect URL, code, body and parsed response first, and invokes the
 * callback only on true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class AccountApiGetUserBaseInfoByQqLoginPost2Runnable20(val url:String, val responseCode:Int, val responseBody:String, val baseRsp: Any?, private val callBack: (Any?) -> Unit) : Runnable {
    override fun run() {
        // The cast throws unless baseRsp is a non-null BaseRsp.
        if(ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)){
            callBack.invoke(baseRsp)
        }
    }
}
