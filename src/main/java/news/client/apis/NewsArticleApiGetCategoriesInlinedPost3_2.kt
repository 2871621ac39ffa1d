/*
 * Gson type token capturing BaseRsp<List<NewsArticleCategoryDTO>> through an anonymous subclass at
 * runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO

class NewsArticleApiGetCategoriesInlinedPost3_2 : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>()
