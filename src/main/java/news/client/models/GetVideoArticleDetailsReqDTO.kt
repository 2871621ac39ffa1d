package news.client.models

/**
 * Carries only the video id; the request has no paging or category.
 */
data class GetVideoArticleDetailsReqDTO(
    val VideoId: Int
)
