/*
 * Sign-in state for the watch-video flow: today's status, the consecutive-day count, and the
 * upcoming reward rules as FutureSignInInfo entries.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class TodayWatchVideoSignInDTO(
    //是否已签到
    @SerializedName("TodayIsSignIn") val todayIsSignIn: Boolean,
    //连续签到的天数
    @SerializedName("SignInDayCount") val signInDayCount: Int,
    //未来签到的规则信息
    @SerializedName("FutureSignInInfos") val futureSignInInfos: List<FutureSignInInfo>
)
