package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

/**
 * 获取详情
 */
class VideoArticleApiGetDetailsInlinedPost2_4 : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}
