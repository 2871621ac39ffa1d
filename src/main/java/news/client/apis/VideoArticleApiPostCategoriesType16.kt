/*
 * Gson type token for the category-list response, used by the null fallback in postCategories.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleCategoryDTO

internal class VideoArticleApiPostCategoriesType16 : TypeToken<BaseRsp<List<VideoArticleCategoryDTO>>>()
