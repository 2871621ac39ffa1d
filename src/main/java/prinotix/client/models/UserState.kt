package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.PrizeCatetory

/**
 * 当前用户状态
 * @property Coins 当前金币
 * @property JoinCount 当前参与红包数量
 * @property DrawCount 当前拥有翻盘合成的数量
 * @property DoublecardCount 当前拥有双倍合成的数量
 * @property IsReadytoPrize 是否有红包可提现
 * @property PrizeCatetory 提现的档位
 * @property PrizeNum 红包金额
 * @property PayGold 提现需要的金币 = 转盘金币消耗
 * @property ResiduePayDrawNum 当前红包还可支付/翻盘的次数
 * @property ExtraPrizeNum 当前红包额外赠送的随机红包数字
 */
data class UserState(
    @SerializedName("Coins") val coins: Long,
    @SerializedName("JoinCount") val joinCount: Int,
    @SerializedName("DrawCount") val drawCount: Int,
    @SerializedName("DoublecardCount") val doublecardCount: Int,
    @SerializedName("IsReadytoPrize") val isReadytoPrize: Boolean,
    @SerializedName("PrizeCatetory") val prizeCatetory: PrizeCatetory,
    @SerializedName("PrizeNum") val prizeNum: Double,
    @SerializedName("PayGold") val payGold: Int,
    @SerializedName("ResiduePayDrawNum") val residuePayDrawNum: Int,
    @SerializedName("ExtraPrizeNum") val extraPrizeNum: Long
)
