/*
 * Type token so Gson parses into BaseRsp<List<NewsArticleCategoryDTO>> and not a raw map.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO

class NewsArticleApiGetCategoriesInlinedPost3_8 : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>()
