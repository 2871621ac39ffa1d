/*
 * Gson type token for the category-list response, used to read back the offline error response.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleCategoryDTO

internal class VideoArticleApiPostCategoriesType2 : TypeToken<BaseRsp<List<VideoArticleCategoryDTO>>>()
