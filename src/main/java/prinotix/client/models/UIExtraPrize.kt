/*
 * One cumulative sign-in bonus: its id, the cumulative sign-in day count it belongs to, and
 * whether it has been claimed.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class UIExtraPrize(
    @SerializedName("Id") val id: Long,

    //累计签到的天数
    @SerializedName("CumulativeCount") val cumulativeCount: Int,

    //是否已领取
    @SerializedName("IsReceived") val isReceived: Boolean
)
