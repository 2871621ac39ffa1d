/*
 * Gson type token holding the generic type BaseRsp<List<NewsArticleCategoryDTO>> at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO

class NewsArticleApiGetCategoriesInlinedPost3_7 : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>()
