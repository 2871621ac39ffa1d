/*
 * Subclassing TypeToken lets Gson read the generic BaseRsp<*> type at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class VideoArticleApiGetDetailsPost2Type13 : TypeToken<BaseRsp<*>>()
