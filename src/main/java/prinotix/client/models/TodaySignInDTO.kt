package prinotix.client.models

/**
 * Today's sign-in state; tomorrow's reward holds both a coin and a cash amount.
 */
data class TodaySignInDTO(
    //是否已签到
    val TodayIsSignIn: Boolean,
    //连续签到的天数
    val SignInDayCount: Int,
    //明天的金币奖励
    val TomorrowSignInGold: Int,
    //明天的签到的现金奖励
    val TomorrowSignInCash: Double
)
