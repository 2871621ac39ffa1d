/*
 * Captures BaseRsp<*> as a Gson runtime type through TypeToken subclassing.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetDetailsPost3Type9 : TypeToken<BaseRsp<*>>()
