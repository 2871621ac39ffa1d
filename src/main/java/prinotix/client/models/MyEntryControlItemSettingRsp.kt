/*
 * Carries one boolean switch per JSON key, such as HighPrize or Novel, which Gson fills from a
 * settings response.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * Gson matches fields by the SerializedName strings, so renaming a Kotlin property is harmless but
 * changing a key string breaks the mapping; a key absent from the JSON leaves its flag false.
 */
data class MyEntryControlItemSettingRsp(
    @SerializedName("HighPrize") val highPrize: Boolean,
    @SerializedName("DemoMakeMoney") val demoMakeMoney: Boolean,
    @SerializedName("IncentiveVideo") val incentiveVideo: Boolean,
    @SerializedName("LuckyDraw") val luckyDraw: Boolean,
    @SerializedName("GameCenter") val gameCenter: Boolean,
    @SerializedName("RedPacketWelfare") val redPacketWelfare: Boolean,
    @SerializedName("Novel") val novel: Boolean,
    @SerializedName("FunnyVideo") val funnyVideo: Boolean,
    @SerializedName("InformationVideo") val informationVideo: Boolean,
    @SerializedName("InviteFriends") val inviteFriends: Boolean,
    @SerializedName("HistoricalTask") val historicalTask: Boolean,
    @SerializedName("TotallyWinning") val totallyWinning: Boolean
)
