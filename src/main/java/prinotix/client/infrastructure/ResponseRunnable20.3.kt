/*
 * Delivers on the main thread the error response that ResponseCallback builds in onFailure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ResponseRunnable20(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any,
    private val callBack: (Any) -> Unit
): Runnable {
    /**
     * The response is cast to BaseRsp<*>, and the callback runs only if the interceptor returns
     * true.
     */
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(
                this.url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>
            )
        )
            callBack(baseRsp)
    }
}
