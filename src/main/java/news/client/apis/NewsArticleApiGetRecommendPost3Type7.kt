/*
 * Keeps BaseRsp holding a nullable NewsArticleRowDTO list type readable by Gson.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.NewsArticleRowDTO

class NewsArticleApiGetRecommendPost3Type7 : TypeToken<news.client.models.BaseRsp<List<NewsArticleRowDTO?>?>>() {}
