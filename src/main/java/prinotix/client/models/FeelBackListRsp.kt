package prinotix.client.models

import com.google.gson.annotations.SerializedName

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
    @SerializedName("Id") val id: Long,
    /**
     * 话题类型
     */
    @SerializedName("TopicType") val topicType: FeelBackTopicType,
    /**
     * 话题内容
     */
    @SerializedName("TopicContent") val topicContent: String?,
    /**
     * 添加时间
     */
    @SerializedName("AddTime") val addTime: String?,
    /**
     * 图片１
     */
    @SerializedName("TopicImg1") val topicImg1: String?,
    /**
     * 图片２
     */
    @SerializedName("TopicImg2") val topicImg2: String?,
    /**
     * 图片3
     */
    @SerializedName("TopicImg3") val topicImg3: String?,
    /**
     * 状态
     */
    @SerializedName("TopicState") val topicState: FeelBackTopicState,
    /**
     * 是否已读
     */
    @SerializedName("IsRead") val isRead: Boolean,
    /**
     * 管理员或平台名称
     */
    @SerializedName("ReplySysName") val replySysName: String?,
    /**
     * 管理员或平台Id
     */
    @SerializedName("ReplySysId") val replySysId: Long,
    /**
     * 回复内容
     */
    @SerializedName("ReplyContent") val replyContent: String?,
    /**
     * 回复时间
     */
    @SerializedName("ReplyTime") val replyTime: String?,
    /**
     * 图片１
     */
    @SerializedName("ReplyImg1") val replyImg1: String?,
    /**
     * 图片２
     */
    @SerializedName("ReplyImg2") val replyImg2: String?,
    /**
     * 图片３
     */
    @SerializedName("ReplyImg3") val replyImg3: String?,
)
