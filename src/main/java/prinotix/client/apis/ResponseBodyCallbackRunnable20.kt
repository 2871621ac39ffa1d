/*
 * Deferred task that passes one parsed response, with its URL, status code and raw body, through
 * the shared interceptor before the caller's callback sees it.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

internal class ResponseBodyCallbackRunnable20(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: ((Any?) -> Unit)
) : Runnable {

    // The callback only runs when the configured interceptor accepts the response.
    override fun run() {
        // Looked up when the task runs, not when it is built, so the interceptor current at
        // execution applies.
        val responseBodyInterceptor = ApiConfig.instance.responseBodyInterceptor
        // baseRsp must be a non-null BaseRsp here, or the cast throws and neither the interceptor
        // nor the callback runs.
        if (responseBodyInterceptor(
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
