/*
 * Gson type token preserving BaseRsp<NewsArticleDetailsDTO> despite erasure of generics at
 * runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleDetailsDTO

class NewsArticleApiGetDetailsInlinedPost2_17 : TypeToken<BaseRsp<NewsArticleDetailsDTO>>()
