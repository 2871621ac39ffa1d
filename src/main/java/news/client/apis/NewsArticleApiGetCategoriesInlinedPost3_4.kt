/*
 * Gson type token for BaseRsp with a star-projected, unspecified payload.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class NewsArticleApiGetCategoriesInlinedPost3_4 : TypeToken<BaseRsp<*>>()
