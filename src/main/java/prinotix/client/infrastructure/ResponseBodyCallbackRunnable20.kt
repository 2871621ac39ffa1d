/*
 * A Runnable that hands a response to the configured body interceptor and calls the callback only
 * when the interceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

private class ResponseBodyCallbackRunnable20(private val url : String, private val responseCode : Int, private val responseBody : String, private val baseRsp : Any?, private val callBack : (baseRsp: Any?) -> Unit) : Runnable {
    override fun run(): Unit {
        // baseRsp must be a BaseRsp, because any other value, including null, makes this cast
        // throw.
        if ( ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>) ) {
            callBack(baseRsp)
        }
    }
}
