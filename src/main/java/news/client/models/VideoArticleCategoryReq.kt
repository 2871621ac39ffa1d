package news.client.models

import com.google.gson.annotations.SerializedName

import news.client.enums.UserSexType

/**
 * 视频文章分类集合请求参数
 *
 */
data class VideoArticleCategoryReq(@SerializedName("UserSexType") val userSexType : UserSexType)
