/*
 * Wraps a single integer video id, which Gson writes under the VideoId key.
 */
package news.client.models

import com.google.gson.annotations.SerializedName

data class GetVideoArticleDetailsReqDTO(
    @SerializedName("VideoId") val videoId: Int
)
