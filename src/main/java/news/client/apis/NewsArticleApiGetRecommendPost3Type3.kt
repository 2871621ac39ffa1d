/*
 * Gives Gson the request type BaseReq with an Any? payload, kept past erasure.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

class NewsArticleApiGetRecommendPost3Type3 : TypeToken<news.client.models.BaseReq<Any?>>() {}
