/*
 * Gson type token capturing the generic BaseRsp<NewsArticleDetailsDTO> type at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleDetailsDTO

class NewsArticleApiGetDetailsInlinedPost2_11 : TypeToken<BaseRsp<NewsArticleDetailsDTO>>()
