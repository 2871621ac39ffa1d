/*
 * Captures BasePageRsp of NewsArticleRowDTO through its TypeToken superclass for Gson decoding.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BasePageRsp
import news.client.models.NewsArticleRowDTO

class NewsArticleApiGetRowsPost3Token10 : TypeToken<BasePageRsp<NewsArticleRowDTO>?>(){}
