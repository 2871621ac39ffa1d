/*
 * Gson TypeToken subclass capturing the request wrapper type BaseReq<Any?> at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class VideoArticleApiGetDetailsInlinedPost3_3 : TypeToken<BaseReq<Any?>>() {}
