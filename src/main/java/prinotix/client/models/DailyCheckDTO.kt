package prinotix.client.models

import prinotix.client.enums.NoviceUserPriceUnit

/**
 * DayOrder counts consecutive days; DailyCount is the ordinal of this check-in day.
 */
data class DailyCheckDTO(
		val DayOrder: Int,//连续签到天数
		val DailyCount: Int,//第几天签到就表示第几次
		val PriceUnit: NoviceUserPriceUnit,//金币单位
		val RewardPrice: Double,//奖励金额
		val SignType: Int//是否签到：0：未签到，1：已签到，2：补签，3：漏签，4：没有签到数据
)
