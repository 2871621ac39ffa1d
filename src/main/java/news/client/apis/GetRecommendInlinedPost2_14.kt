/*
 * Gson type token describing a nullable BaseRsp of a nullable NewsArticleRowDTO list.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleRowDTO

internal class GetRecommendInlinedPost2_14 : TypeToken<BaseRsp<List<NewsArticleRowDTO?>?>?>()
