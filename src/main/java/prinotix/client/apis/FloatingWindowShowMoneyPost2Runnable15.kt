/*
 * Runs on the main thread after a request ends. It passes the url, code, body and response to the
 * configured interceptor. The callback is called only when the interceptor returns true. The
 * callback file uses it for the missing-response case.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetFloatingWindowShowMoneyRsp

class FloatingWindowShowMoneyPost2Runnable15(val url:String, val responseCode:Int , val responseBody:String, val baseRsp: Any?, val callBack : (BaseRsp<GetFloatingWindowShowMoneyRsp>)->Unit) : Runnable{
    override fun run() {
        if(ApiConfig.instance.responseBodyInterceptor(url,responseCode, responseBody, baseRsp as BaseRsp<*>)){
            this.callBack(baseRsp as BaseRsp<GetFloatingWindowShowMoneyRsp>)
        }
    }
}
