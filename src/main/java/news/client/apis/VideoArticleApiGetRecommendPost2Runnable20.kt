/*
 * Delivers an already parsed response to a callback as a Runnable, but only when ApiConfig's
 * responseBodyInterceptor accepts it.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

/**
 * 获取推荐的视频
 * getRecommend
 */
class VideoArticleApiGetRecommendPost2Runnable20(private val url:String,
 private val responseCode: Int,
  private val responseBody: String,
  private val baseRsp: Any?,
  private val callBack: (Any?) -> Unit
) : Runnable {

  override fun run() {
    // The cast throws if baseRsp is null or not a BaseRsp.
    if (ApiConfig.instance.responseBodyInterceptor
            .invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)
    ) {
      // The callback runs only when the interceptor returns true.
      callBack.invoke(baseRsp)
    }
  }
}
