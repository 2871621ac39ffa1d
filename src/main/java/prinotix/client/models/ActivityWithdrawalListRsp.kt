/*
 * Gson model of one withdrawal option of an activity: threshold, fee, display order, remark and
 * audit type, plus the task conditions in rouleList.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.WithdrawalAuditType

/**
 * Gson fills fields by the SerializedName keys exactly as written; rouleList is the only var, so
 * it alone can be replaced after parsing.
 */
data class ActivityWithdrawalListRsp(
    /**
     * 唯一标识
     */
    @SerializedName("Id") val id: Long,
    /**
     * 提现门槛
     */
    @SerializedName("WithdrawalSill") val withdrawalSill: Double,
    /**
     * 展示顺序
     */
    @SerializedName("ShowOrder") val showOrder: Int,
    /**
     * 备注
     */
    @SerializedName("CashRemark") val cashRemark: String?,
    /**
     * 提现手续费
     */
    @SerializedName("Fees") val fees: Double,
    /**
     * 提现条件
     */
    @SerializedName("RouleList") var rouleList: List<ActivityWithdrawalRuleRsp>,
    /**
     * 审核类型
     */
    @SerializedName("AuditType") val auditType: WithdrawalAuditType
)
