package prinotix.client.models

import prinotix.client.enums.WithdrawalAuditType

/**
 * One withdrawal option of an activity, with its threshold, fees, audit type and rules.
 */
data class ActivityWithdrawalListRsp(
    /**
     * 唯一标识
     */
    val Id: Long,
    /**
     * 提现门槛
     */
    val WithdrawalSill: Double,
    /**
     * 展示顺序
     */
    val ShowOrder: Int,
    /**
     * 备注
     */
    val CashRemark: String?,
    /**
     * 提现手续费
     */
    val Fees: Double,
    /**
     * 提现条件
     */
    var RouleList: List<ActivityWithdrawalRuleRsp>,
    /**
     * 审核类型
     */
    val AuditType: WithdrawalAuditType
)
