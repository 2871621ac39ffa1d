/*
 * TypeToken subclass that keeps the generic type BaseRsp<Any?> for Gson.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class VideoArticleApiGetDetailsInlinedPost3_4 : TypeToken<BaseRsp<Any?>>() {}
