/*
 * Gives Gson the wildcard BaseRsp type through this TypeToken subclass.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

class NewsArticleApiGetRecommendPost3Type13 : TypeToken<news.client.models.BaseRsp<*>>() {}
