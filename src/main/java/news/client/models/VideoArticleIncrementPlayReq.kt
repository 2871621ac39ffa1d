package news.client.models

import com.google.gson.annotations.SerializedName

/**
 * 视频文章,自增播放次数
 *
 */
data class VideoArticleIncrementPlayReq(@SerializedName("VideoArticleId") val videoArticleId : Long) {

}
