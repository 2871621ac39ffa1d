package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * 用户账户信息
 */
data class UserAccountInfoRsp(
    /**
     * 用户id
     */
    @SerializedName("UserId") val userId: Long,
    /**
     * 用户余额
     */
    @SerializedName("UserBalance") val userBalance: Double,
    /**
     * 累计提现
     */
    @SerializedName("TotalAmount") val totalAmount: Double,
    /**
     * 任务所得
     */
    @SerializedName("MissionAmount") val missionAmount: Double,
    /**
     * 到账卡金额
     */
    @SerializedName("ToCardAmount") val toCardAmount: Double,
    /**
     * 用户金币
     */
    @SerializedName("UserGoldCoinBalance") val userGoldCoinBalance:Long,
    /**
     * 累计收益
     */
    @SerializedName("TotalGoldCoinAmount") val totalGoldCoinAmount:Long
)
