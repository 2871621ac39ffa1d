/*
 * Runnable that hands a finished response to ApiConfig's responseBodyInterceptor and calls
 * callBack with baseRsp only when the interceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ResponseInterceptRunnableRetry(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String?,
    private val baseRsp: Any?,
    private val callBack: ((Any?) -> Unit)
) : Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody!!, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
