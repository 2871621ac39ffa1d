package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

/**
 * Passes the response to the body interceptor and hands it on to the callback when the
 * interceptor returns true.
 */
internal class ArticleApi_applyTheTask_inlined_post_2_15(
    private val url: String,
    private val responseCode: kotlin.Int,
    private val responseBody: kotlin.String,
    private val baseRsp: kotlin.Any?,
    private val callBack: (baseRsp: kotlin.Any?) -> Unit
) : Runnable  {

    override fun run(){
        // This runs on the main looper. A non-BaseRsp fails the cast, and a false interceptor
        // result suppresses callBack.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
