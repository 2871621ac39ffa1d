/*
 * Gson type token for BaseRsp with a star-projected, unspecified payload type.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class VideoArticleApiGetCategoriesInlinedPost2Token3 : TypeToken<BaseRsp<*>>()
