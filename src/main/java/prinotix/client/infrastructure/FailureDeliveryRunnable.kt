package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

/**
 * Passes the response to the callback only if the response body interceptor accepts it.
 */
internal class FailureDeliveryRunnable(private val url: String,private val responseCode: Int,private val responseBody: String,private val baseRsp: Any?,private val callBack:(Any?) -> Unit) : Runnable {
    override fun run() {
        // The cast throws ClassCastException unless baseRsp is a BaseRsp, and the callback runs
        // only when the interceptor returns true.
        if(ApiConfig.instance.responseBodyInterceptor(url,responseCode, responseBody,baseRsp as BaseRsp<out Any?>)){
            callBack(baseRsp)
        }
    }
}
