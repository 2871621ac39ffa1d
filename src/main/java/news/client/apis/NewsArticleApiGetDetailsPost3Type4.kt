/*
 * Subclassing TypeToken lets Gson read BaseRsp<*> and its wildcard at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetDetailsPost3Type4 : TypeToken<BaseRsp<*>>()
