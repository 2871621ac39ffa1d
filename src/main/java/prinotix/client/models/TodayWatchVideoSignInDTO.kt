package prinotix.client.models

/**
 * Sign-in state for the video variant, listing rules for upcoming sign-in days.
 */
data class TodayWatchVideoSignInDTO(
    //是否已签到
    val TodayIsSignIn: Boolean,
    //连续签到的天数
    val SignInDayCount: Int,
    //未来签到的规则信息
    val FutureSignInInfos: List<FutureSignInInfo>
)
