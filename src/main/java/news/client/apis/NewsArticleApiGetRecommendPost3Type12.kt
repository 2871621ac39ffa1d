/*
 * Gives Gson the BaseRsp type with a nullable list of nullable NewsArticleRowDTO entries.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.NewsArticleRowDTO

class NewsArticleApiGetRecommendPost3Type12 : TypeToken<news.client.models.BaseRsp<List<NewsArticleRowDTO?>?>>() {}
