/*
 * Wraps a response for later execution; running it checks the response interceptor, then possibly
 * calls back.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

class VideoArticleApiIncrementPlayPost2Runnable20(private val url: String, private val responseCode: Int, private val responseBody: String?, private val baseRsp: Any?, private val callBack: (Any) -> Unit) : Runnable {
    override fun run() {
        // baseRsp is cast to BaseRsp<*> for the interceptor. The callback fires only on a true
        // result.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, (responseBody ?: ""), baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
