package prinotix.client.models

/**
 * Both flags are non-null Booleans, with Finshed spelled as declared here.
 */
data class CheckUserWithdrawInfoRsp(
    val FinshedNoviceUserActivity:Boolean,
    val FinshedWithdrawRecode:Boolean
)
