package news.client.models

/**
 * 视频文章,自增播放次数
 *
 */
data class VideoArticleIncrementPlayReq(val VideoArticleId : Long) {

}
