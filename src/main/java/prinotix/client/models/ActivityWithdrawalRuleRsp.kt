package prinotix.client.models

import prinotix.client.enums.FinshTaskType

/**
 * One task condition attached to a withdrawal option through ActivityWithdrawalId.
 */
data class ActivityWithdrawalRuleRsp(
    /**
     * 唯一标识
     */
    val Id: Long,
    /**
     * 活动提现表Id
     */
    val ActivityWithdrawalId: Long,
    /**
     * 任务名称
     */
    val FinshTaskName: String?,
    /**
     * 任务类型
     */
    val FinshTaskType: FinshTaskType,
    /**
     * 任务完成数量
     */
    val FinshTaskCount: Int,
    /**
     * 已完成任务的数量
     */
    val FinshedTaskCount: Int
)
