/*
 * Gives Gson a wildcard BaseRsp type through a TypeToken subclass.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

class NewsArticleApiGetRecommendPost3Type11 : TypeToken<news.client.models.BaseRsp<*>>() {}
