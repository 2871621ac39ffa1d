package prinotix.client.models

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
    val Id: Long,
    val AppId: Long,
    val UserId: Long,
    val OnPrice: Long,
    val AfterPrice: Long,
    val FlowType: GoldFlowType,
    val Reason: String?,
    val AddTime: String?
)
