/*
 * Runnable that hands a finished response to the response interceptor and forwards it to the
 * callback if allowed.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

class VideoArticleApiIncrementPlayPost2Runnable15(private val url: String, private val responseCode: Int, private val responseBody: String?, private val baseRsp: Any?, private val callBack: (Any) -> Unit) : Runnable {
    override fun run() {
        // The interceptor's boolean return decides delivery. A false result silently drops the
        // response.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, (responseBody ?: ""), baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
