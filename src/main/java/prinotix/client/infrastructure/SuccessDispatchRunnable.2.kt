/*
 * Runs on the main looper after a successful response has been turned into a result, forwarding it
 * to responseBodyInterceptor and calling back only when the interceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

internal class SuccessDispatchRunnable<T>(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (T?) -> Unit
) : Runnable {
    override fun run() {
        if (
            ApiConfig.instance.responseBodyInterceptor(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>
            )
        ) {
            @Suppress("UNCHECKED_CAST")
            callBack(baseRsp as T?)
        }
    }
}
