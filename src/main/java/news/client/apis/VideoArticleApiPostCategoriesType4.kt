/*
 * Gson type token for BaseRsp<*>, used to write the 502 error response.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal class VideoArticleApiPostCategoriesType4 : TypeToken<BaseRsp<*>>()
