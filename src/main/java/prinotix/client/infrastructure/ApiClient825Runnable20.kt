/*
 * Runs the shared ApiConfig response-body interceptor on one response and passes the same object
 * to the callback only when the interceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ApiClient825Runnable20(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (@ParameterName(name = "responseModel") Any?) -> Any?,
) : Runnable {
    override fun run() {
        // The cast throws if baseRsp is null or not a BaseRsp, and then the callback never runs.
        if (ApiConfig.instance.responseBodyInterceptor(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>
            )
        ) {
            callBack(baseRsp)
        }
    }
}
