package prinotix.client.models

//双倍领取金币奖励Rsp
data class DoubleOpenBoxRsp(
	/**
	 * 双倍奖励领取所有金币
	 */
	val Coin: Int
)
