package prinotix.client.models

/**
 * CanWithdrawal is non-null, and false means the user cannot withdraw.
 */
data class CheckUserCanWithdrawalRsp(
    val CanWithdrawal:Boolean //true能提现,false不能提现

)
