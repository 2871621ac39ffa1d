/*
 * Gson type token for BaseReq<Any>, used to serialize the categories request body.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

internal class VideoArticleApiPostCategoriesType3 : TypeToken<BaseReq<Any>>()
