/*
 * When run, asks the response-body interceptor about this response and forwards baseRsp to the
 * callback only if it returns true; baseRsp must be a non-null BaseRsp or the cast throws.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

class NewsArticleApiGetDetailsInlinedPost2_15(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: (body: Any?) -> Unit): Runnable {
    override fun run() {
        val responseCall = ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)
        if(responseCall){
            callBack(baseRsp)
        }
    }
}
