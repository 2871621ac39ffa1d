/*
 * Keeps the type BaseRsp<Any?> for Gson through a TypeToken subclass.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class VideoArticleApiGetDetailsInlinedPost3_9 : TypeToken<BaseRsp<Any?>>() {}
