package prinotix.client.models

/**
 * 用户账户信息
 */
data class UserAccountInfoRsp(
    /**
     * 用户id
     */
    val UserId: Long,
    /**
     * 用户余额
     */
    val UserBalance: Double,
    /**
     * 累计提现
     */
    val TotalAmount: Double,
    /**
     * 任务所得
     */
    val MissionAmount: Double,
    /**
     * 到账卡金额
     */
    val ToCardAmount: Double,
    /**
     * 用户金币
     */
    val UserGoldCoinBalance:Long,
    /**
     * 累计收益
     */
    val TotalGoldCoinAmount:Long
)
