/*
 * Captures BaseReq<Any?> as a Gson type, with a nullable Any argument.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class NewsArticleApiGetDetailsPost3Type3 : TypeToken<BaseReq<Any?>>()
