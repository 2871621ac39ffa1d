/*
 * Type token capturing BaseRsp<NewsArticleDetailsDTO> so Gson can build the typed payload.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleDetailsDTO

class NewsArticleApiGetDetailsInlinedPost2_19 : TypeToken<BaseRsp<NewsArticleDetailsDTO>>()
