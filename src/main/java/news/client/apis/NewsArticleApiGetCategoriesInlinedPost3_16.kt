/*
 * Type token that lets Gson see the full BaseRsp<List<NewsArticleCategoryDTO>> generic type.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO

class NewsArticleApiGetCategoriesInlinedPost3_16 : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>()
