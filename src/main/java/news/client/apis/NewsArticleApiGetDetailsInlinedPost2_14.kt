/*
 * Type token so Gson deserializes into BaseRsp<NewsArticleDetailsDTO> with its payload typed.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleDetailsDTO

class NewsArticleApiGetDetailsInlinedPost2_14 : TypeToken<BaseRsp<NewsArticleDetailsDTO>>()
