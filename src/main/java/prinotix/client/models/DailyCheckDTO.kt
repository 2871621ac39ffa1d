/*
 * Holds one day of a daily check-in reward list, which Gson fills from the JSON keys named in each
 * SerializedName.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.NoviceUserPriceUnit

/**
 * The rewardPrice amount is read in the unit that priceUnit gives.
 */
data class DailyCheckDTO(
		@SerializedName("DayOrder") val dayOrder: Int,//连续签到天数
		@SerializedName("DailyCount") val dailyCount: Int,//第几天签到就表示第几次
		@SerializedName("PriceUnit") val priceUnit: NoviceUserPriceUnit,//金币单位
		@SerializedName("RewardPrice") val rewardPrice: Double,//奖励金额
		@SerializedName("SignType") val signType: Int//是否签到：0：未签到，1：已签到，2：补签，3：漏签，4：没有签到数据
)
