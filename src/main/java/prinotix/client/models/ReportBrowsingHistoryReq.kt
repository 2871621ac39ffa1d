/*
 * Request body naming a viewed article by type enum and numeric id, with a nullable class string.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.RewardArticleType

data class ReportBrowsingHistoryReq(
    @SerializedName("ArticleType") val articleType: RewardArticleType,
    @SerializedName("ArticleId") val articleId: Long,
    @SerializedName("ArticleClass") val articleClass: String?
)
