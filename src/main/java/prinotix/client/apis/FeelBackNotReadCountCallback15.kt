/*
 * Runnable that delivers a finished response: the interceptor inspects it first and decides
 * whether the callback runs.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class FeelBackNotReadCountCallback15<R>(private val url : String,private val responseCode : Int ,
                                        private val responseBody : String,
                                        private val baseRsp : R,
                                        private val callBack : (R) -> Unit): Runnable {
    override fun run() {
            // Casting baseRsp to BaseRsp<*> requires R to be a BaseRsp, or ClassCastException is
            // thrown; the callback fires only on a true result.
            ApiConfig.instance.responseBodyInterceptor.invoke(url,responseCode,responseBody,baseRsp as BaseRsp<*>).let {
                if (it){
                    callBack.invoke(baseRsp)
                }
            }
        }

}
