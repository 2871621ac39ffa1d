package news.client.models

import com.google.gson.annotations.SerializedName

/**
 * Request payload for a single article, selected by id.
 */
data class GetNewArticleDetailsReqDTO(@SerializedName("Id") public val id:Long)
