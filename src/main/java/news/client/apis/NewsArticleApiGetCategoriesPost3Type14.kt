/*
 * Gson type token for a BaseRsp holding a nullable NewsArticleCategoryDTO list.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO

class NewsArticleApiGetCategoriesPost3Type14 : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>()
