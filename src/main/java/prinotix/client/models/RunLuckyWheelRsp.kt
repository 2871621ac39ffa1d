/*
 * Holds the reply to one lucky wheel run as fields that Gson maps from JSON.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so a missing key leaves its non-null property null.
 */
data class RunLuckyWheelRsp (

    @SerializedName("PrizeCatetories") val prizeCatetories : List<String>,
    @SerializedName("HorseraceLamps") val horseraceLamps :List<HorseraceLamp>,
    @SerializedName("ExtraPrizes") val extraPrizes : List<UIExtraPrize>,
    @SerializedName("ActivityDesc") val activityDesc: ActivityDesc,
    @SerializedName("UserState") val userState : UserState
)
