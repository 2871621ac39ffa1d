/*
 * Gson type token for BaseRsp<NewsArticleDetailsDTO>, made through an anonymous subclass.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleDetailsDTO

class NewsArticleApiGetDetailsInlinedPost2_2 : TypeToken<BaseRsp<NewsArticleDetailsDTO>>()
