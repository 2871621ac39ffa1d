/*
 * Records one article reading: Gson maps the enum article type, the reading record id, its type
 * text and the browsing duration.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.RewardArticleType

data class ReceiveBrowserRewardRep(
    @SerializedName("ArticleType") val articleType: RewardArticleType,

    // 阅读文章记录Id
    @SerializedName("ArticleId") val articleId: Long,

    // 文章类型文本
    @SerializedName("ArticleClass") val articleClass: String?,

    // 浏览时长
    @SerializedName("Duration") val duration: Int,
)
