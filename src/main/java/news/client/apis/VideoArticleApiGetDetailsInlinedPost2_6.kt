package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

/**
 * 获取详情
 */
class VideoArticleApiGetDetailsInlinedPost2_6 : TypeToken<BaseRsp<Any?>>() {}
