/*
 * Carries one Long article id, which Gson writes under the NewArticleId key.
 */
package news.client.models

import com.google.gson.annotations.SerializedName

data class NewsArticleIncrementReadReq(
    @SerializedName("NewArticleId") val newArticleId: Long
)
