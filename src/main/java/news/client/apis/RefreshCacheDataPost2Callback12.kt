/*
 * Runnable that hands a response to the configured response-body interceptor and calls the
 * callback only when the interceptor returns true.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

class RefreshCacheDataPost2Callback12(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (baseRsp: Any?) -> Unit
) : Runnable {
    override fun run() {
        // A baseRsp that is null or not a BaseRsp makes the cast throw.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
