package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

/**
 * 获取推荐的视频
 * getRecommend
 */
class VideoArticleApiGetRecommendPost1Type : TypeToken<BaseRsp<List<VideoArticleRowDTO?>?>>()
