package prinotix.client.models

import prinotix.client.enums.MessageClassification

/** 快速获取消息 */
data class QuickGetMessageReq(

    /** 获取多少条数据 */
    val Num: Int,

    val MessageClaEnum: MessageClassification,
)
