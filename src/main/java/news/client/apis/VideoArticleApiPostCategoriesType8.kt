/*
 * Gson type token for the category-list response, used to parse a 200 body.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleCategoryDTO

internal class VideoArticleApiPostCategoriesType8 : TypeToken<BaseRsp<List<VideoArticleCategoryDTO>>>()
