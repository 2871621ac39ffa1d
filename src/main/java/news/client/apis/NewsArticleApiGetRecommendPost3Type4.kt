/*
 * Subclassing TypeToken keeps the wildcard BaseRsp type available to Gson.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

class NewsArticleApiGetRecommendPost3Type4 : TypeToken<news.client.models.BaseRsp<*>>() {}
