package news.client.models

import news.client.enums.UserSexType

/**
 * 视频文章分类集合请求参数
 *
 */
data class VideoArticleCategoryReq(val UserSexType : UserSexType)
