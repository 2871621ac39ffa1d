/*
 * Runnable that passes url, status, body and response to the response-body interceptor, then calls
 * back only if it returns true.
 */
package news.client.infrastructure

import news.client.models.BaseRsp

internal class ApiClientPostProcessAsync3Callback15(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (baseRsp: Any) -> Unit
) : Runnable {
    override fun run() {
        // The cast requires a non-null BaseRsp; any other value throws before the callback runs.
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
