package prinotix.client.models

import com.google.gson.annotations.SerializedName

//双倍领取金币奖励Rsp
data class DoubleOpenBoxRsp(
	/**
	 * 双倍奖励领取所有金币
	 */
	@SerializedName("Coin") val coin: Int
)
