/*
 * Runnable that lets the response-body interceptor see a finished response and invokes the
 * callback only when the interceptor returns true.
 */
package news.client.infrastructure

import news.client.models.BaseRsp

internal class DoCallbackInMainLoopRunnable(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (baseRsp: Any) -> Unit
) : Runnable {
    override fun run() {
        // A null or non-BaseRsp baseRsp makes this cast throw, so neither the interceptor nor the
        // callback runs.
        if (
            ApiConfig.instance.responseBodyInterceptor(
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
