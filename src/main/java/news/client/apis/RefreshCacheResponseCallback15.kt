/*
 * Deferred step that lets the configured responseBodyInterceptor inspect the response and decide
 * whether callBack receives it.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

internal class RefreshCacheResponseCallback15(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: ((Any?) -> Unit)
) : Runnable {
    override fun run() {
        // A false result suppresses the callback entirely; a baseRsp that is not a BaseRsp,
        // including null, throws at the cast before the interceptor runs.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>
            )
        ) {
            callBack.invoke(baseRsp)
        }
    }
}
