/*
 * Runnable that gives a finished NewsArticleRowDTO-list response to ApiConfig's response-body
 * interceptor and invokes the callback only when the interceptor returns true.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp
import news.client.models.NewsArticleRowDTO

internal class GetRecommendInlinedPost2_15(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: BaseRsp<List<NewsArticleRowDTO?>?>?,
    private val callBack: (BaseRsp<List<NewsArticleRowDTO?>?>?) -> Unit
) : Runnable {
    /**
     * The cast to BaseRsp<*> throws if baseRsp is null, so a null response reaches neither the
     * interceptor nor the callback.
     */
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>
            )
        ) callBack(baseRsp)
    }
}
