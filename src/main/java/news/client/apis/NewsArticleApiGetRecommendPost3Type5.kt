/*
 * Gives Gson the BaseRsp type wrapping a nullable list of nullable NewsArticleRowDTO.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.NewsArticleRowDTO

class NewsArticleApiGetRecommendPost3Type5 : TypeToken<news.client.models.BaseRsp<List<NewsArticleRowDTO?>?>>() {}
