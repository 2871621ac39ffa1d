package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

/**
 * 获取推荐的视频
 * getRecommend
 */
class VideoArticleApiGetRecommendPost2Type7 : TypeToken<BaseRsp<List<VideoArticleRowDTO?>?>>()
