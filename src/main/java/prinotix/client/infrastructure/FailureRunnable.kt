/*
 * Runnable that gives a finished response to the shared ApiConfig interceptor, then calls the
 * callback with the parsed response if the interceptor accepts it.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class FailureRunnable(
    private val url:String,
    private val responseCode:Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: Function1<Any?, Unit>
) : Runnable {
    override fun run() {
        // The cast needs baseRsp to be a non-null BaseRsp, or run throws before the interceptor
        // runs; a false result means the callback is skipped.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack.invoke(baseRsp)
        }
    }
}
