/*
 * Gson type token for BaseRsp<*>, used when the payload type is irrelevant.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetCategoriesInlinedPost3_9 : TypeToken<BaseRsp<*>>()
