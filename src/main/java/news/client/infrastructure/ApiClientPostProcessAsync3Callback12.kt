/*
 * Runnable that hands a response to the response-body interceptor and invokes the callback only
 * when the interceptor returns true.
 */
package news.client.infrastructure

import news.client.models.BaseRsp

internal class ApiClientPostProcessAsync3Callback12(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (baseRsp: Any) -> Unit
) : Runnable {
    override fun run() {
        // baseRsp must be a non-null BaseRsp, otherwise the cast throws before the callback can
        // run.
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
