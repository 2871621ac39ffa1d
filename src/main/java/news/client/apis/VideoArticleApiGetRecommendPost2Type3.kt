package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

/**
 * 获取推荐的视频
 * getRecommend
 */
class VideoArticleApiGetRecommendPost2Type3 : TypeToken<BaseRsp<*>>()
