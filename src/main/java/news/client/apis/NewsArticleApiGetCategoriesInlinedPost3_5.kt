/*
 * Captures BaseRsp<List<NewsArticleCategoryDTO>> as a Gson type token for typed parsing.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO

class NewsArticleApiGetCategoriesInlinedPost3_5 : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>()
