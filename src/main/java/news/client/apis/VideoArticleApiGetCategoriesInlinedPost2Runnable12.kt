/*
 * Holds one response's url, status code, raw body and parsed result, so that a thread can later
 * pass them to the configured interceptor and then to the callback.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp
import news.client.models.VideoArticleCategoryDTO

class VideoArticleApiGetCategoriesInlinedPost2Runnable12 constructor(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: BaseRsp<List<VideoArticleCategoryDTO>?>?,
    private val callBack: (BaseRsp<List<VideoArticleCategoryDTO>?>) -> Unit
) : Runnable {
    /**
     * The interceptor's boolean result gates delivery: when it returns false, callBack is never
     * invoked for this response.
     */
    override fun run() { if(ApiConfig.instance.responseBodyInterceptor(url,responseCode,responseBody,baseRsp as BaseRsp<*>)) callBack(baseRsp) }
}
