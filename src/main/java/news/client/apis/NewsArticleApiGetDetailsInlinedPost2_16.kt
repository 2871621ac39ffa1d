/*
 * Type token for BaseRsp<*> for Gson, with the payload left open.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetDetailsInlinedPost2_16 : TypeToken<BaseRsp<*>>()
