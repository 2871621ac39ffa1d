/*
 * Runnable that hands the response to the response-body interceptor and calls the callback with
 * baseRsp only when the interceptor returns true; a null or non-BaseRsp baseRsp makes the cast
 * throw.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

class NewsArticleApiGetDetailsInlinedPost2_12(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: (body: Any?) -> Unit): Runnable {
    override fun run() {
        val responseCall = ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)
        if(responseCall){
            callBack(baseRsp)
        }
    }
}
