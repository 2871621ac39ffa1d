package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.FeelBackTopicType

/** 反馈实体 */
data class AddFeelBackReq(
    @SerializedName("TopicType") val topicType: FeelBackTopicType,
    @SerializedName("TopicContent") val topicContent: String?,
    @SerializedName("TopicImg1") val topicImg1: String?,
    @SerializedName("TopicImg2") val topicImg2: String?,
    @SerializedName("TopicImg3") val topicImg3: String?,
)
