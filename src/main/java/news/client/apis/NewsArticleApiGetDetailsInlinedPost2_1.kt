/*
 * Gson type token for a BaseRsp with a star-projected payload.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetDetailsInlinedPost2_1 : TypeToken<BaseRsp<*>>()
