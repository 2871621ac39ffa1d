/*
 * Gson model of one task condition on a withdrawal option, tied to ActivityWithdrawalListRsp.id
 * through activityWithdrawalId.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.FinshTaskType

/**
 * The required and finished counts are plain Ints with no check between them, e.g. 2 finished of 5
 * required; any comparison is left to callers.
 */
data class ActivityWithdrawalRuleRsp(
    /**
     * 唯一标识
     */
    @SerializedName("Id") val id: Long,
    /**
     * 活动提现表Id
     */
    @SerializedName("ActivityWithdrawalId") val activityWithdrawalId: Long,
    /**
     * 任务名称
     */
    @SerializedName("FinshTaskName") val finshTaskName: String?,
    /**
     * 任务类型
     */
    @SerializedName("FinshTaskType") val finshTaskType: FinshTaskType,
    /**
     * 任务完成数量
     */
    @SerializedName("FinshTaskCount") val finshTaskCount: Int,
    /**
     * 已完成任务的数量
     */
    @SerializedName("FinshedTaskCount") val finshedTaskCount: Int
)
