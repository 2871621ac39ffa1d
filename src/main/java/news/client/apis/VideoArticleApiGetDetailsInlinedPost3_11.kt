/*
 * Keeps the generic type BaseRsp<Any?> for Gson by subclassing TypeToken.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class VideoArticleApiGetDetailsInlinedPost3_11 : TypeToken<BaseRsp<Any?>>() {}
