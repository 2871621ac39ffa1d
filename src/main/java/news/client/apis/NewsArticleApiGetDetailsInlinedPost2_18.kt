/*
 * Gson type token for the BaseRsp envelope with a star-projected payload.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetDetailsInlinedPost2_18 : TypeToken<BaseRsp<*>>()
