package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.GoldFlowType

/**
 * 金币流水记录列表返回参数
 * @property Id id
 * @property AppId 媒体id
 * @property UserId 用户id
 * @property OnPrice 之前红包金额数
 * @property AfterPrice 之后红包金额数
 * @property FlowType 流水类型
 * @property Reason 原因
 * @property AddTime 添加时间
 */
data class UserGoldCoinFlowAmountListRsp(
    @SerializedName("Id") val id: Long,
    @SerializedName("AppId") val appId: Long,
    @SerializedName("UserId") val userId: Long,
    @SerializedName("OnPrice") val onPrice: Long,
    @SerializedName("AfterPrice") val afterPrice: Long,
    @SerializedName("FlowType") val flowType: GoldFlowType,
    @SerializedName("Reason") val reason: String?,
    @SerializedName("AddTime") val addTime: String?
)
