/*
 * Deferred delivery of one response, where run() lets the config's response interceptor decide
 * whether the callback fires.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

class VideoArticleApiIncrementPlayPost2Runnable12(private val url: String, private val responseCode: Int, private val responseBody: String?, private val baseRsp: Any?, private val callBack: (Any) -> Unit) : Runnable {
    override fun run() {
        // A null body is reported as an empty string. The callback receives baseRsp only when the
        // interceptor returns true.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, (responseBody ?: ""), baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
