/*
 * Captures BaseRsp<NewsArticleDetailsDTO> as a Gson runtime type that type erasure would otherwise
 * lose.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleDetailsDTO

class NewsArticleApiGetDetailsPost3Type10 : TypeToken<BaseRsp<NewsArticleDetailsDTO>>()
