package prinotix.client.models

/**
 * Paging request carrying PageSize and PageNum, passed through unvalidated.
 */
data class UserFlowAmountListReq(
    val PageSize: Int,
    val PageNum: Int,
)
