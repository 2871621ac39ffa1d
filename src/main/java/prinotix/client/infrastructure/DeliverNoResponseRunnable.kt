/*
 * Runnable that passes a no-response result to the callback once the shared response body
 * interceptor accepts it.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class DeliverNoResponseRunnable(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: ((BaseRsp<Any?>?) -> Unit)
): Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Returning true forwards baseRsp to callBack; returning false drops it without calling
        // back.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<Any?>)) {
            callBack(baseRsp)
        }
    }
}
