package news.client.models

/**
 * Request payload for a single article, selected by Id.
 */
data class GetNewArticleDetailsReqDTO(public val Id:Long)
