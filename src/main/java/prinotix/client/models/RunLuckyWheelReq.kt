/*
 * Lucky-wheel request made of an integer activity type, a command enum and the extra prize id, all
 * non-null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.RunLuckyWheelCmd

data class RunLuckyWheelReq(
    @SerializedName("ActivityType") val activityType: Int,
    @SerializedName("Cmd") val cmd: RunLuckyWheelCmd,
    @SerializedName("GetExtraPrizeId") val getExtraPrizeId: Int
)
