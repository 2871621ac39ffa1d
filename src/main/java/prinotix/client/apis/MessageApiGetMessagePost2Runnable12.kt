/*
 * Hands a finished response to the interceptor with url, status code and raw body, then to
 * callBack.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class MessageApiGetMessagePost2Runnable12(val url:String, val responseCode:Int, val responseBody:String, val baseRsp:Any?, val callBack:(rsp:Any?)->Unit): Runnable {
    override fun run() {
        val rsp = ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)
        // A false result from the interceptor means callBack is never called.
        if(rsp){
            callBack(baseRsp)
        }
    }
}
