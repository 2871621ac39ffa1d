/*
 * Gson type token for BaseRsp<*>, used to write the error for other statuses.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal class VideoArticleApiPostCategoriesType9 : TypeToken<BaseRsp<*>>()
