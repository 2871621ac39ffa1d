/*
 * Today's sign-in state as sent by the server: whether the user has signed in, the streak length,
 * and tomorrow's gold (whole number) and cash (Double) rewards.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class TodaySignInDTO(
    //是否已签到
    @SerializedName("TodayIsSignIn") val todayIsSignIn: Boolean,
    //连续签到的天数
    @SerializedName("SignInDayCount") val signInDayCount: Int,
    //明天的金币奖励
    @SerializedName("TomorrowSignInGold") val tomorrowSignInGold: Int,
    //明天的签到的现金奖励
    @SerializedName("TomorrowSignInCash") val tomorrowSignInCash: Double
)
