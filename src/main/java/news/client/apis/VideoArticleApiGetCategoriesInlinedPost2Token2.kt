/*
 * Gson type token that keeps BaseRsp of a list of nullable VideoArticleCategoryDTO available at
 * runtime despite erasure.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp
import news.client.models.VideoArticleCategoryDTO

class VideoArticleApiGetCategoriesInlinedPost2Token2 : TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>()
