/*
 * Gives Gson the wildcard BaseRsp type, kept past erasure through subclassing.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

class NewsArticleApiGetRecommendPost3Type6 : TypeToken<news.client.models.BaseRsp<*>>() {}
