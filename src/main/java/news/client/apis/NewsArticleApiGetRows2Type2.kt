package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BasePageRsp
import news.client.models.NewsArticleRowDTO

/**
 * @see NewsArticleApi.getRows
 */
internal class NewsArticleApiGetRows2Type2 : TypeToken<BasePageRsp<NewsArticleRowDTO?>?>()
