package prinotix.client.models

import prinotix.client.enums.FeelBackTopicState
import prinotix.client.enums.FeelBackTopicType

/**
 * One feedback topic with its reply. Text, time and image fields may be null; TopicType and
 * TopicState are required enums, and ReplySysId is a non-null Long.
 */
data class FeelBackDetailRsp(
    val Id: Long,
    val UserId: Long,
    val TopicType: FeelBackTopicType,
    val TopicContent: String?,
    val AddTime: String?,
    val TopicImg1: String?,
    val TopicImg2: String?,
    val TopicImg3: String?,
    val TopicState: FeelBackTopicState,
    val ReplySysName: String?,
    val ReplySysId: Long,
    val ReplyContent: String?,
    val ReplyTime: String?,
    val ReplyImg1: String?,
    val ReplyImg2: String?,
    val ReplyImg3: String?,
    val IsRead: Boolean
)
