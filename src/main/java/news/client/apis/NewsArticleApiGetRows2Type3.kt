package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

/**
 * @see NewsArticleApi.getRows
 */
internal class NewsArticleApiGetRows2Type3 : TypeToken<BaseRsp<*>?>()
