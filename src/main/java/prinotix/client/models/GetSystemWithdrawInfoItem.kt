package prinotix.client.models

/**@desc 提现单项*/
data class GetSystemWithdrawInfoItem(
    /**
     * 提现金币Id
     */
    val Id: Long,
    /**
     * 提现金额
     */
    val Amount:Double,
    /**
     * 手续费
     */
    val Fees:Double,
    /**
     * 实际到账
     */
    val AmountToCredit:Double,
    /**
     * 每天限制	int
     */
    val PerDayLimitCount:Int,
    /**
     * 提现备注	String
     */
    val CashRemark:String?,
)
