/*
 * Runnable gating the callback on the response-body interceptor: the callback receives baseRsp
 * only on a true result, and the cast throws unless baseRsp is a non-null BaseRsp.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

class NewsArticleApiGetDetailsInlinedPost2_20(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: (body: Any?) -> Unit): Runnable {
    override fun run() {
        val responseCall = ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)
        if(responseCall){
            callBack(baseRsp)
        }
    }
}
