/*
 * Runs a response through the shared body interceptor in ApiConfig, and hands it to the callback
 * only when allowed.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ApiClient95_12(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (Any?) -> Unit
) : Runnable {
    override fun run() {
        // The cast throws if baseRsp is null or not a BaseRsp.
        ApiConfig.instance.responseBodyInterceptor.invoke(
            url,
            responseCode,
            responseBody,
            baseRsp as BaseRsp<*>
        )
            .let {
                // The callback fires only when the interceptor returns true.
                if (it) callBack(baseRsp)
            }
    }

}
