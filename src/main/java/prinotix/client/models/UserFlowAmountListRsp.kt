package prinotix.client.models

import prinotix.client.enums.FlowType

/**
 * One balance flow record. AddTime is a nullable string, not a parsed time, and OnPrice is a
 * Double amount.
 */
data class UserFlowAmountListRsp(
    /**
     * 流水id
     */
    val Id: Long,
    /**
     * 用户id
     */
    val UserId: Long,
    /**
     * 生成时间
     */
    val AddTime: String?,
    /**
     * 获取/使用金额
     */
    val OnPrice: Double,
    /**
     * 操作原因
     */
    val Reason: String?,
    /**
     * 流水类型
     */
    val FlowType: FlowType
)
