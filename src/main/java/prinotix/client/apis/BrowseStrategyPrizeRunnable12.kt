/*
 * Passes a finished response through the configured response-body interceptor and hands the
 * BaseRsp to the callback only when the interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class BrowseStrategyPrizeRunnable12(
    val url: String,
    val responseCode: Int,
    val responseBody: String?,
    val baseRsp: Any?,
    val callBack: (Any?) -> Unit,
) : Runnable {
    override fun run() {
        // run throws before reaching the interceptor if responseBody is null or baseRsp is not a
        // BaseRsp.
        ApiConfig.instance.responseBodyInterceptor(
            url,
            responseCode,
            responseBody!!,
            baseRsp as BaseRsp<*>,
        ).also {
            if (it) callBack(baseRsp)
        }
    }
}
