/*
 * Type token for BaseRsp<*> when only the envelope matters to Gson.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetDetailsInlinedPost2_10 : TypeToken<BaseRsp<*>>()
