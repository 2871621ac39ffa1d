package prinotix.client.models

/**
 * 金币流水记录列表请求
 * @property PageSize 每页数量
 * @property PageNum 当前页
 */
data class UserGoldCoinFlowAmountListReq(
    val PageSize: Int,
    val PageNum: Int
)
