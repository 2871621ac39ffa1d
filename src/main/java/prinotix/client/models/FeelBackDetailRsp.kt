/*
 * Gson builds this immutable response from a JSON object, mapping each capitalized key to a
 * property through @SerializedName. The topic half and the reply half each carry text, a time
 * string and up to three image strings.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.FeelBackTopicState
import prinotix.client.enums.FeelBackTopicType

data class FeelBackDetailRsp(
    @SerializedName("Id") val id: Long,
    @SerializedName("UserId") val userId: Long,
    @SerializedName("TopicType") val topicType: FeelBackTopicType,
    @SerializedName("TopicContent") val topicContent: String?,
    @SerializedName("AddTime") val addTime: String?,
    @SerializedName("TopicImg1") val topicImg1: String?,
    @SerializedName("TopicImg2") val topicImg2: String?,
    @SerializedName("TopicImg3") val topicImg3: String?,
    @SerializedName("TopicState") val topicState: FeelBackTopicState,
    @SerializedName("ReplySysName") val replySysName: String?,
    @SerializedName("ReplySysId") val replySysId: Long,
    @SerializedName("ReplyContent") val replyContent: String?,
    @SerializedName("ReplyTime") val replyTime: String?,
    @SerializedName("ReplyImg1") val replyImg1: String?,
    @SerializedName("ReplyImg2") val replyImg2: String?,
    @SerializedName("ReplyImg3") val replyImg3: String?,
    @SerializedName("IsRead") val isRead: Boolean
)
