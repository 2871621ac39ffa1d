/*
 * Runs the configured response-body interceptor on one finished call and passes the parsed
 * response to the callback only when the interceptor returns true.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

/**
 * @see NewsArticleApi.getRows
 */
internal class NewsArticleApiGetRows2Runnable20(
      private val url: String,
      private val responseCode: Int,
      private val responseBody: String?,
      private val baseRsp: BaseRsp<*>?,
      private val callBack: (BaseRsp<*>?) -> Unit,
) : Runnable {

    override fun run() {
        // A null body reaches the interceptor as an empty string.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, (responseBody ?: ""), baseRsp as BaseRsp<*>) == true) {
            callBack(baseRsp)
        }
    }
}
