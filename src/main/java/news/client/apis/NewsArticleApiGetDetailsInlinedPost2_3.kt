/*
 * Type token for BaseRsp<*> that gives Gson only the envelope type.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetDetailsInlinedPost2_3 : TypeToken<BaseRsp<*>>()
