package prinotix.client.models

import prinotix.client.enums.FeelBackTopicType

/** 反馈实体 */
data class AddFeelBackReq(
    val TopicType: FeelBackTopicType,
    val TopicContent: String?,
    val TopicImg1: String?,
    val TopicImg2: String?,
    val TopicImg3: String?,
)
