/*
 * Gson type token for a BaseRsp whose payload type is unspecified.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetDetailsInlinedPost2_13 : TypeToken<BaseRsp<*>>()
