/*
 * Subclassing TypeToken keeps BaseRsp<Any> reachable at runtime for Gson parsing.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetRowsPost3Token1 : TypeToken<BaseRsp<Any>>(){}
