/*
 * Type token giving Gson the BaseReq<Any> request envelope type for serialization.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class NewsArticleApiGetCategoriesInlinedPost3_3 : TypeToken<BaseReq<Any>>()
