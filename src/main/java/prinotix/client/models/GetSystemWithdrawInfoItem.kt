package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**@desc 提现单项*/
data class GetSystemWithdrawInfoItem(
    /**
     * 提现金币Id
     */
    @SerializedName("Id") val id: Long,
    /**
     * 提现金额
     */
    @SerializedName("Amount") val amount:Double,
    /**
     * 手续费
     */
    @SerializedName("Fees") val fees:Double,
    /**
     * 实际到账
     */
    @SerializedName("AmountToCredit") val amountToCredit:Double,
    /**
     * 每天限制	int
     */
    @SerializedName("PerDayLimitCount") val perDayLimitCount:Int,
    /**
     * 提现备注	String
     */
    @SerializedName("CashRemark") val cashRemark:String?,
)
