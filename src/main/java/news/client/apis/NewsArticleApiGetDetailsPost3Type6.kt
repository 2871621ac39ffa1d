/*
 * Records BaseRsp with a wildcard argument so Gson receives the parameterized type.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetDetailsPost3Type6 : TypeToken<BaseRsp<*>>()
