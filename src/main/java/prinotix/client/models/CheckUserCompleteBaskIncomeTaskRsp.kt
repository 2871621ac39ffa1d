package prinotix.client.models

/**
 * IsCompleted is non-null, and only true marks the task as completed.
 */
data class CheckUserCompleteBaskIncomeTaskRsp(
    val IsCompleted:Boolean //true已完成

)
