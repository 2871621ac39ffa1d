/*
 * Gson type token for the category-list response, used to retype the 404 error response.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleCategoryDTO

internal class VideoArticleApiPostCategoriesType7 : TypeToken<BaseRsp<List<VideoArticleCategoryDTO>>>()
