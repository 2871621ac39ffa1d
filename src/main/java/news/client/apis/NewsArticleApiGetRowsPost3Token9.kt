/*
 * Type erasure would drop Any from BaseRsp without this TypeToken subclass.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetRowsPost3Token9 : TypeToken<BaseRsp<Any>>(){}
