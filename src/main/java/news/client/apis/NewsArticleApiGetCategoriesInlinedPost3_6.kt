/*
 * Type token for a BaseRsp whose payload type is left open.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetCategoriesInlinedPost3_6 : TypeToken<BaseRsp<*>>()
