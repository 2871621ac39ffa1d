package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.MessageClassification

/** 快速获取消息 */
data class QuickGetMessageReq(

    /** 获取多少条数据 */
    @SerializedName("Num") val num: Int,

    @SerializedName("MessageClaEnum") val messageClaEnum: MessageClassification,
)
