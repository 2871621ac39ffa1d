package prinotix.client.models

import prinotix.client.enums.FeelBackTopicState
import prinotix.client.enums.FeelBackTopicType

/**
 * Feedback topic with an optional reply. Up to three images are carried per side as separate
 * nullable fields, so an unused slot is null. Reply fields stay nullable because a topic may not
 * have been answered yet; ReplySysId is a non-null Long and always holds a number.
 */
data class FeelBackListRsp (
    /**
     * ID
     */
    val Id: Long,
    /**
     * 话题类型
     */
    val TopicType: FeelBackTopicType,
    /**
     * 话题内容
     */
    val TopicContent: String?,
    /**
     * 添加时间
     */
    val AddTime: String?,
    /**
     * 图片１
     */
    val TopicImg1: String?,
    /**
     * 图片２
     */
    val TopicImg2: String?,
    /**
     * 图片3
     */
    val TopicImg3: String?,
    /**
     * 状态
     */
    val TopicState: FeelBackTopicState,
    /**
     * 是否已读
     */
    val IsRead: Boolean,
    /**
     * 管理员或平台名称
     */
    val ReplySysName: String?,
    /**
     * 管理员或平台Id
     */
    val ReplySysId: Long,
    /**
     * 回复内容
     */
    val ReplyContent: String?,
    /**
     * 回复时间
     */
    val ReplyTime: String?,
    /**
     * 图片１
     */
    val ReplyImg1: String?,
    /**
     * 图片２
     */
    val ReplyImg2: String?,
    /**
     * 图片３
     */
    val ReplyImg3: String?,
)
